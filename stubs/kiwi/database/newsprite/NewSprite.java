/*
 * Reads the image name, then six integers per part. paint draws every part of the chosen sequence,
 * offset from the position.
 */
package kiwi.database.newsprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the kiwi sprite library. A sprite file (name + ".spr") is text: the image's name,
 * then one line per animation of parts "srcX,srcY,w,h,dx,dy" drawn at the position plus dx, dy.
 */
public class NewSprite {
	private Image image;
	private final List<int[][]> sequences = new ArrayList<int[][]>();
	private int sequence, x, y;

	public static NewSprite getNewSprite(String name, String dir) {
		NewSprite sprite = new NewSprite();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(NewSprite.class.getResourceAsStream(dir + name + ".spr"), "UTF-8"));
			sprite.image = Image.createImage(dir + in.readLine().trim());
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() == 0)
					continue;
				String[] parts = line.trim().split("\\s+");
				int[][] seq = new int[parts.length][6];
				for (int p = 0; p < parts.length; p++) {
					String[] v = parts[p].split(",");
					for (int i = 0; i < 6; i++)
						seq[p][i] = Integer.parseInt(v[i]);
				}
				sprite.sequences.add(seq);
			}
			in.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("sprite " + dir + name, e);
		}
		return sprite;
	}

	public void setFrameSequenceData(int n) {
		sequence = n;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void paint(Graphics g) {
		for (int[] p : sequences.get(sequence))
			g.drawRegion(image, p[0], p[1], p[2], p[3], 0, x + p[4], y + p[5], Graphics.TOP | Graphics.LEFT);
	}
}
