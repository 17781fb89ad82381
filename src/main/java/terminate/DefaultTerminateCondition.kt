package terminate

import flow.TerminateCondition

/** The close reasons end the screen as its Activity maps them, with nothing added. */
class DefaultTerminateCondition : TerminateCondition
