/*
 * Parses the file and draws every tile once into a white picture cut to the view's size. A read
 * failure becomes IllegalArgumentException, and paint ignores n.
 */
package kiwi.database.map;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the kiwi map library. A map file is text: "tileset.png tileW tileH", then one
 * line of tile indices per row of the map; the tileset's tiles are numbered row by row. The map
 * is drawn once, at load, into a picture of at most the view's size.
 */
public class Map {
	private Image picture;

	public static Map getMap(String name, String dir, int w, int h) {
		Map map = new Map();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(Map.class.getResourceAsStream(dir + name), "UTF-8"));
			String[] head = in.readLine().trim().split("\\s+");
			Image tiles = Image.createImage(dir + head[0]);
			int tileW = Integer.parseInt(head[1]), tileH = Integer.parseInt(head[2]);
			List<String[]> rows = new ArrayList<String[]>();
			for (String line; (line = in.readLine()) != null;)
				if (line.trim().length() > 0)
					rows.add(line.trim().split("\\s+"));
			in.close();
			map.picture = Image.createImage(Math.min(w, rows.get(0).length * tileW), Math.min(h, rows.size() * tileH));
			Graphics g = map.picture.getGraphics();
			int cols = tiles.getWidth() / tileW;
			for (int r = 0; r < rows.size(); r++)
				for (int c = 0; c < rows.get(r).length; c++) {
					int tile = Integer.parseInt(rows.get(r)[c]);
					g.drawRegion(tiles, tile % cols * tileW, tile / cols * tileH, tileW, tileH, 0, c * tileW, r * tileH,
							Graphics.TOP | Graphics.LEFT);
				}
		} catch (IOException e) {
			throw new IllegalArgumentException("map " + dir + name, e);
		}
		return map;
	}

	/** Draws the map with its top left corner at x, y. */
	public void paint(Graphics g, int x, int y, int n) {
		g.drawImage(picture, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
