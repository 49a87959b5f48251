/*
 * Takes Robolectric's class-loader configuration for each test method and returns a copy of it
 * that also loads the lcdui classes into the sandbox.
 */
package com.fenvinix.opencakestore.tw;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, but the J2ME port (javax.microedition.lcdui) loads inside the sandbox,
 * where it can reach the Android classes; Robolectric leaves every javax package outside.
 */
public class GameRunner extends RobolectricTestRunner {
	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder is seeded from the default configuration and every field is copied over, so
		// shouldAcquire is the only thing that differs.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// Classes acquired here are loaded by the sandbox loader, so the lcdui code links
				// against the same Android classes as the app.
				return name.startsWith("javax.microedition.lcdui") || super.shouldAcquire(name);
			}
		};
	}
}
