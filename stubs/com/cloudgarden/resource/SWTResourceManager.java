/*
 * Stand-in for the GUI builder's resource manager, which no package registry serves. It holds only
 * the members the label generator calls: colours, fonts and class-path images, one of each per key,
 * all disposed when the last widget registered as their user is disposed.
 */
package com.cloudgarden.resource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class SWTResourceManager {

	private static final Map<String, Resource> resources = new HashMap<>();
	private static int users = 0;

	public static void registerResourceUser(Widget widget) {
		users++;
		widget.addDisposeListener(e -> {
			if (--users == 0) {
				resources.values().forEach(Resource::dispose);
				resources.clear();
			}
		});
	}

	public static Color getColor(int red, int green, int blue) {
		return (Color) resources.computeIfAbsent("color:" + red + "," + green + "," + blue,
				k -> new Color(Display.getDefault(), red, green, blue));
	}

	/**
	 * Strikeout and underline are part of the key only: an SWT font on GTK carries neither.
	 */
	public static Font getFont(String name, int size, int style, boolean strikeout, boolean underline) {
		return (Font) resources.computeIfAbsent("font:" + name + "," + size + "," + style + "," + strikeout + "," + underline,
				k -> new Font(Display.getDefault(), name, size, style));
	}

	/**
	 * Loads the image at the given class-path location, such as com/jalridex/eg/recursos/x.gif.
	 */
	public static Image getImage(String path) {
		return (Image) resources.computeIfAbsent("image:" + path, k -> {
			InputStream in = SWTResourceManager.class.getClassLoader().getResourceAsStream(path);
			return new Image(Display.getDefault(), in);
		});
	}
}
