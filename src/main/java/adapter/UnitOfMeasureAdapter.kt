package adapter

/**
 * Held by UserInfoRepository, which maps the stored unit key itself.
 */
class UnitOfMeasureAdapter
