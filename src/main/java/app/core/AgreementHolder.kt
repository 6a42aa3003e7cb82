package app.core

/** Hands the consent dialog the start task that showed it, and so its activity. */
class AgreementHolder(@JvmField val host: AgreementTask)
