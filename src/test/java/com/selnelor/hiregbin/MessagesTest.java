/*
 * Uses reflection to check that every public static String field of Messages holds real text, not
 * null and not a placeholder for a missing entry.
 */
package com.selnelor.hiregbin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class MessagesTest {

	/** Every text the code uses has an entry in messages.properties. */
	@Test
	public void everyMessageHasAText() throws Exception {
		for (Field field : Messages.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String text = (String) field.get(null);
				assertNotNull(field.getName(), text);
				// Eclipse NLS fills a field that has no properties entry with a text of this form,
				// so a non-null value alone proves nothing.
				assertFalse(field.getName(), text.startsWith("NLS missing message"));
			}
		}
	}
}
