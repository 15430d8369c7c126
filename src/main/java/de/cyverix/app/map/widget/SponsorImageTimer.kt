package de.cyverix.app.map.widget

import a7.x_2
import android.content.Intent
import android.net.Uri
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.SponsorLink
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import l3.f_2
import q8.b_2

/**
 * Waits [delay] ms, shows the sponsor image at [currentIndex] and then schedules the next one.
 */
internal suspend fun AthleteDetailFragment.runSponsorImageTimer(
    delay: Long,
    sponsorLinks: List<SponsorLink>,
    currentIndex: Int
) {
    // A missing sponsorLinks entry at currentIndex throws, so the list must be non-empty and the
    // index in range.
    delay(delay)
    b_2.I(coroutineContext)
    val sponsorImageView = binding.bottomSheet.bottomSheetDetailsSponsorImage
    val imageUrl = AppUtils.getImageUrl(sponsorLinks[currentIndex].imgDetailScreen)
    val imageLoader = x_2.z(sponsorImageView.context)
    val requestBuilder = f_2.a_2(sponsorImageView.context)
    requestBuilder.c = imageUrl
    requestBuilder.d(sponsorImageView)
    requestBuilder.b()
    requestBuilder.L = 2
    val request = requestBuilder.a()
    imageLoader.a(request)

    val link = sponsorLinks[currentIndex].link
    if (link != null) {
        sponsorImageView.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            requireActivity().startActivity(intent)
        }
    } else {
        // Cleared so a tap cannot open the link of a sponsor shown earlier.
        binding.bottomSheet.bottomSheetDetailsSponsorImage.setOnClickListener(null)
    }

    // The sponsor just shown stays up for its own durationMs before the next one loads.
    val newDelay = sponsorLinks[currentIndex].durationMs.toLong()
    var newIndex = currentIndex.plus(1)
    // Wraps past the last sponsor, so the images cycle without end. For example, with 3 links,
    // index 2 goes to 0.
    if (newIndex >= sponsorLinks.size) newIndex = 0
    startSponsorImageTimer(newDelay, sponsorLinks, newIndex)
}
