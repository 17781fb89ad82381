package app.scan.document

import a2.h_2
import g2.C_2
import g2.e_2
import g2.v

// Links all four sides to the matching parent anchors with zero margin.
val paddedConstraints: e_2.() -> Unit = {
            v.b(e(), c().e(), h_2.p(0f), 0.0f, 4, null)
            v.b(a(), c().b(), h_2.p(0f), 0.0f, 4, null)
            C_2.a(d(), c().d(), h_2.p(0f), 0.0f, 4, null)
            C_2.a(b(), c().c(), h_2.p(0f), 0.0f, 4, null)
}
