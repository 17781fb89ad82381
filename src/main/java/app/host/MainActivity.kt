package app.host

import io.flutter.embedding.android.FlutterActivity

/** The app's one Activity: the Flutter host, whose engine the generated registrant fills with the plug-ins. */
class MainActivity : FlutterActivity()
