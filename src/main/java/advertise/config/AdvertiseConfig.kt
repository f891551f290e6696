package advertise.config

/**
 * The settings an ad is initialised with.
 */
class AdvertiseConfig
