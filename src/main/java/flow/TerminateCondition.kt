package flow

/** How a screen Activity's close reasons end it. */
interface TerminateCondition
