package workpolicy

/** What happens to an urgent task once the urgent-run quota is used. */
enum class QuotaPolicy {
    KEEP,
}
