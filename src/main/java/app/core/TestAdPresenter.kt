package app.core

import com.garrilix.common.test.TestADFragment

/** What the ad test screen's buttons act on. */
class TestAdPresenter(@JvmField val fragment: TestADFragment)
