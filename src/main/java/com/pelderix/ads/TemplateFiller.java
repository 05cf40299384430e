/*
 * Replaces {token} placeholders in a template with values from a model. Each token is a
 * dot-separated path, walked through maps, getters or declared fields.
 */
package com.pelderix.ads;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TemplateFiller {
	/**
	 * Matches numeric tokens such as {0}.
	 */
	private static final Pattern indexedPattern = Pattern.compile("[{](\\d+)[}]");
	/**
	 * Matches any brace-free token such as {user.name}.
	 */
	private static final Pattern namedPattern = Pattern.compile("[{]([^{}]+)[}]");

	public static String fillTemplate(Pattern pattern, String template, Object model) {
		if (null == model) {
			return template;
		} else {
			Matcher matcher = pattern.matcher(template);
			if (matcher.find()) {
				StringBuffer buffer = new StringBuffer(template.length() + 100);

				do {
					Object value = resolvePath(model, matcher.group(1));
					// A null value skips appendReplacement, so the next append copies the raw
					// token unchanged.
					if (null != value) {
						// quoteReplacement keeps any $ or \ in the value literal.
						matcher.appendReplacement(buffer, Matcher.quoteReplacement(value.toString()));
					}
				} while (matcher.find());

				matcher.appendTail(buffer);
				template = buffer.toString();

			}

			return template;
		}
	}

	public static Object resolvePath(Object model, String path) {
		try {
			// For "a.b", b is read from a's value; after a null step, the result stays null.
			String[] propNames = path.split("[.]");
			int length = propNames.length;

			for (int i = 0; i < length; i++) {
				String propName = propNames[i];
				if (null == model) {
					model = null;
				} else {

					if (model instanceof Map) {
						model = ((Map<?, ?>) model).get(propName);
					} else
					// getter
					{
						try {
							// "name" becomes getName, and only public methods are found; an empty
							// segment such as in "a..b" throws here.
							Method method = model.getClass().getMethod("get" + Character.toUpperCase(propName.charAt(0))
									+ propName.substring(1));
							model = method.invoke(model);
							continue;
						} catch (NoSuchMethodException e1) {

						}

						// no getter: fall back to the declared field
						try {
							// Only fields declared on the object's own class are seen, not
							// inherited ones.
							Field field = model.getClass().getDeclaredField(propName);
							field.setAccessible(true);
							model = field.get(model);
							continue;
						} catch (NoSuchFieldException e2) {
							model = null;
						}
					}
				}
			}

			return model;
		} catch (Exception e) {
			throw new RuntimeException("get param value error", e);
		}

	}

}
