package app.platform

/**
 * Collects the platform registries an application offers.
 */
class PlatformBuilder {
    private val registries = ArrayList<PlatformRegistry>()

    fun add(registry: PlatformRegistry) {
        // Kept in the order added. Adding the same registry twice keeps both entries.
        registries.add(registry)
    }
}
