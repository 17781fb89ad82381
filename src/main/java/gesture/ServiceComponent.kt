package gesture

/**
 * The samples of one pointer during a gesture: a time and a position for each, in step.
 */
class ServiceComponent {
    val times = ArrayList<Long>()
    val xs = ArrayList<Int>()
    val ys = ArrayList<Int>()
}
