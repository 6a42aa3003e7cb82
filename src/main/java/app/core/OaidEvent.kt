package app.core

/** Posted sticky once the start's OAID lookup has settled; JlApp.instance.oaid and JlApp.oaidSuccess hold the result. */
class OaidEvent
