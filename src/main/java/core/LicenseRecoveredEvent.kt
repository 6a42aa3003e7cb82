package core

/** Posted when the licence is usable again, so the game host runs its licence check anew. */
class LicenseRecoveredEvent
