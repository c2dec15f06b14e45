package modules

/**
 * The user module: its providers are inlined in the components, which only check it is non-null.
 */
class SharedPreferencesModule
