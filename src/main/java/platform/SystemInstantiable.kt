package platform

/** The system's clock, handed in so that time can be read in one place. */
class SystemInstantiable {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
