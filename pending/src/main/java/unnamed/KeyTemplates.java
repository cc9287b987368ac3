/*
 * Finds a key template by name in the KeyRegistry map and turns a missing entry into a
 * GeneralSecurityException that names the requested template.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyTemplates {
	public static KeyTemplate get2(final String templateName)
			throws GeneralSecurityException {
		KeyTemplate template = (KeyTemplate) KeyRegistry.keyTemplateMap().get(templateName);
		if (template == null) {
			throw new GeneralSecurityException("cannot find key template: ".concat(templateName));
		}
		return template;
	}
}
