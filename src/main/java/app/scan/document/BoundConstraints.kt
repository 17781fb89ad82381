package app.scan.document

import a2.h_2
import g2.C_2
import g2.e_2
import g2.f_2
import g2.v

// Links both horizontal sides and both vertical sides to single anchors of the given reference.
fun boundConstraints(bound: f_2): e_2.() -> Unit = {
                v.b(e(), bound.e(), h_2.p(0f), 0.0f, 4, null)
                v.b(a(), bound.e(), h_2.p(0f), 0.0f, 4, null)
                C_2.a(d(), bound.d(), h_2.p(0f), 0.0f, 4, null)
                C_2.a(b(), bound.d(), h_2.p(0f), 0.0f, 4, null)
            }
