package core

import app.core.ChannelUrls
import com.garrilix.common.auth.MessageAuthFragment

/** The 隐私政策 link of the SMS page: opens the channel's privacy policy. */
class PrivacyPolicySpan(fragment: MessageAuthFragment) : UserAgreementSpan(fragment, ChannelUrls::getPrivacyUrl, "隐私政策")
