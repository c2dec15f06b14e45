/*
 * Declares SettingsHelper as a class with no members or behaviour.
 */
package location.settings

class SettingsHelper
