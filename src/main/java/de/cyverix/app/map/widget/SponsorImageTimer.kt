/*
 * Rotates sponsor images in the athlete detail bottom sheet. After the wait it loads the current
 * sponsor's image with Coil into the sponsor view and makes a tap open that sponsor's link. It
 * then passes that sponsor's duration and the next index to startSponsorImageTimer, wrapping to
 * the first sponsor after the last.
 */
package de.cyverix.app.map.widget

import android.content.Intent
import android.net.Uri
import coil.Coil
import coil.request.ImageRequest
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.SponsorLink
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Waits [delay] ms, shows the sponsor image at [currentIndex] and then schedules the next one.
 */
internal suspend fun AthleteDetailFragment.runSponsorImageTimer(
    delay: Long,
    sponsorLinks: List<SponsorLink>,
    currentIndex: Int
) {
    delay(delay)
    // Stops here if the coroutine was cancelled during the wait, before the view is touched.
    coroutineContext.ensureActive()
    val sponsorImageView = binding.bottomSheet.bottomSheetDetailsSponsorImage
    // sponsorLinks must be non-empty and currentIndex in range, or indexing throws.
    val imageUrl = AppUtils.getImageUrl(sponsorLinks[currentIndex].imgDetailScreen)
    val imageLoader = Coil.imageLoader(sponsorImageView.context)
    val requestBuilder = ImageRequest.Builder(sponsorImageView.context)
    requestBuilder.data(imageUrl)
    requestBuilder.target(sponsorImageView)
    val request = requestBuilder.build()
    imageLoader.enqueue(request)

    val link = sponsorLinks[currentIndex].link
    if (link != null) {
        sponsorImageView.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            requireActivity().startActivity(intent)
        }
    } else {
        // Clears any listener left from an earlier sponsor that had a link.
        binding.bottomSheet.bottomSheetDetailsSponsorImage.setOnClickListener(null)
    }

    // This image's duration is the wait before the next one; with three links, index 2 wraps to 0.
    val newDelay = sponsorLinks[currentIndex].durationMs.toLong()
    var newIndex = currentIndex.plus(1)
    if (newIndex >= sponsorLinks.size) newIndex = 0
    startSponsorImageTimer(newDelay, sponsorLinks, newIndex)
}
