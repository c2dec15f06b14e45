package app.session

import database.db.AppDataBase

/**
 * Holds only the app database; it declares no operations itself.
 */
class SessionDataSource(val appDataBase: AppDataBase)
