package app.core

/** Posted when the YiDun risk SDK is ready for the consent screen's OAID check. */
class YiDunEvent
