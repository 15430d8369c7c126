/*
 * Shows a bottom sheet where the user switches the meeting's audio experience on or off and
 * downloads its audio files into app-specific music storage, with a percentage of the listed files
 * already present locally. The file list comes from the "tracking" module of the hosting
 * activity's meeting config. AudioExperienceDialogViewModel checks, downloads and deletes files
 * and publishes the local file list and switch state as LiveData, which this fragment observes to
 * update buttons and progress. onCreateView starts the local check first, then initTheme styles
 * the views and registers the observers at its end. While audio experience is on and files are
 * missing, the close button is disabled and the sheet cannot be cancelled.
 */
package de.cyverix.app.audioexperience

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.dom.AudioExperience
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.TrackingModule
import de.cyverix.app.databinding.FragmentAudioexperienceSettingsBinding
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.MeetingViewModel
import java.io.File

class AudioExperienceDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentAudioexperienceSettingsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment, while viewModel is shared with the hosting activity and holds the
     * meeting id and prefs.
     */
    private val dialogViewModel: AudioExperienceDialogViewModel by viewModels()
    private val viewModel: MeetingViewModel by activityViewModels()

    /**
     * Null when the fragment is detached; throws a ClassCastException if the context is not a
     * MeetingActivity.
     */
    private val meetingActivity: MeetingActivity?
        get() = context as MeetingActivity?

    private val module: TrackingModule?
        get() = meetingActivity?.meetingConfig?.getModuleByName("tracking") as TrackingModule?

    private val downloadSize: String
        get() {
            // Sums sizes once per distinct link, keeping the first entry for a link: sizes 10 and
            // 20 on one link plus 5 on another give 15. A null size throws.
            var totalSize = 0L
            module?.content?.audioExperience
                ?.distinctBy { it.link }
                ?.forEach { totalSize += it.size!!.toLong() }
            return AppUtils.humanReadableByteCountBin(totalSize) ?: ""
        }

    private val searchLocalFiles: Int
        get() {
            // Counts through fileIsAvailableLocal, so each read rescans the disk and also deletes
            // any file whose length does not match.
            var number = 0
            module?.content?.audioExperience?.forEach {
                if (fileIsAvailableLocal(it)) {
                    number++
                }
            }
            return number
        }

    // alle in der Config aufgeführten Dateien wurden heruntergeladen
    private val allFilesDownloaded: Boolean
        get() {
            // False when there is no module; otherwise it needs numberOfLocalFiles to hold a value
            // already, because the !! throws on null.
            val list =
                module?.content?.audioExperience ?: return false
            return dialogViewModel.numberOfLocalFiles.value!!.size == list.size
        }

    override fun getTheme(): Int {
        return R.style.Theme_MikaBottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAudioexperienceSettingsBinding.inflate(inflater, container, false)

        // The check only runs when both the module and the meeting id are known; past that guard,
        // a null content or file list throws.
        if (module != null && viewModel.meetingId != null) {
            val list = module!!.content!!.audioExperience!!
            val dir: File = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
            val meetingId: String = viewModel.meetingId!!
            dialogViewModel.checkCurrentLocalFiles(list = list, dir = dir, meetingId = meetingId)
        }
        initTheme()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initTheme() {
        val bindingMeetingHome = binding

        val config = meetingActivity?.meetingConfig
        // Returns early if the config, global or home screen is missing; subscribeUi is then never
        // reached, so no observers are registered.
        val global = if (config != null) config.global else return
        val screen = if (global != null) global.screenHome else return
        if (screen != null) {
            bindingMeetingHome.root.setBackgroundColor(screen.getColor(3, Color.LTGRAY))

            val window = dialog?.window // set navigation bar color
            // Throws if the activity's globalConfig is null while the dialog has a window.
            if (window != null) window.navigationBarColor = meetingActivity?.globalConfig!!.getColor(19, Color.BLACK)

            // Panels
            bindingMeetingHome.pushCategoryList.setBackgroundColor(screen.getColor(4, Color.WHITE))

            // Titel
            bindingMeetingHome.pushSettingsTitle.text = viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_SETTINGS_TITLE)
            bindingMeetingHome.pushSettingsTitle.setTextColor(screen.getColor(5, Color.BLACK))

            // Text
            bindingMeetingHome.text.text = viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_SETTINGS_TEXT)
            bindingMeetingHome.text.setTextColor(screen.getColor(6, Color.LTGRAY))

            // progress
            bindingMeetingHome.downloadProgressText.text =
                "${getProgress(searchLocalFiles)} %"
            // searchLocalFiles is read twice here, so the directory is scanned twice.
            bindingMeetingHome.downloadBar.progress = getProgress(searchLocalFiles)
            bindingMeetingHome.downloadBar
                .setTrackColor(screen.getColor(14, Color.LTGRAY))

            // The enabled state is matched first, so enabled buttons get the configured colour and
            // disabled ones fall back to transparent or light gray.
            val colorStateListPrimary = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    screen.getColor(10, Color.WHITE),
                    Color.TRANSPARENT
                )
            )
            val colorStateListBorder = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    screen.getColor(11, Color.BLACK),
                    Color.LTGRAY
                )
            )
            val colorStateListText = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    screen.getColor(12, Color.BLACK),
                    Color.LTGRAY
                )
            )

            bindingMeetingHome.downloadButton.backgroundTintList = colorStateListPrimary
            bindingMeetingHome.downloadButton.strokeColor = colorStateListBorder
            bindingMeetingHome.downloadButton.setTextColor(colorStateListText)
            bindingMeetingHome.downloadButton.text =
                viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_DOWNLOAD).replace(
                    "%@",
                    downloadSize
                )
            // Initial state only; the block below and the observers may change it.
            bindingMeetingHome.downloadButton.isEnabled = viewModel.meetingPrefs?.audioExperienceEnabled == true
            bindingMeetingHome.downloadButton.setOnClickListener { onDownloadClick(it) }

            bindingMeetingHome.closeButton.backgroundTintList = colorStateListPrimary
            bindingMeetingHome.closeButton.strokeColor = colorStateListBorder
            bindingMeetingHome.closeButton.setTextColor(colorStateListText)
            bindingMeetingHome.closeButton.text = viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_CLOSE)
            bindingMeetingHome.closeButton.setOnClickListener { onCloseClick(it) }

            // While audio experience is on, the dialog cannot be closed or cancelled and the
            // download button stays enabled until every file is local.
            if (viewModel.meetingPrefs?.audioExperienceEnabled == true) {
                // Example: with 2 of 3 files local, close is disabled, download is enabled and the
                // sheet cannot be cancelled.
                bindingMeetingHome.closeButton.isEnabled = allFilesDownloaded
                bindingMeetingHome.downloadButton.isEnabled = !allFilesDownloaded
                isCancelable = allFilesDownloaded

                if (allFilesDownloaded) {
                    bindingMeetingHome.downloadButton.text =
                        viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_FINISHED)
                }
            }

            // Switch
            bindingMeetingHome.switchAudioExperience.text = viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_LABEL_SWITCH)
            bindingMeetingHome.switchAudioExperience.setTextColor(screen.getColor(5, Color.BLACK))
            bindingMeetingHome.switchAudioExperience.isChecked = viewModel.meetingPrefs?.audioExperienceEnabled == true
            // Writing the LiveData also triggers onAudioEnabledChanged through the observer, so
            // setAudioExperience runs both here and there.
            bindingMeetingHome.switchAudioExperience.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                dialogViewModel.isAudioExperienceEnabled.value = isChecked
                viewModel.setAudioExperience(isChecked)
            }

            bindingMeetingHome.downloadProgressText.setTextColor(screen.getColor(6, Color.GRAY))

            subscribeUi()
        }
    }

    private fun subscribeUi() {
        // Both observers are tied to the fragment's lifecycle, and each fires right away if its
        // LiveData already holds a value.
        dialogViewModel.numberOfLocalFiles.observe(this) { list -> onLocalFilesChanged(list) }
        dialogViewModel.isAudioExperienceEnabled.observe(this) { enabled -> onAudioEnabledChanged(enabled) }
    }

    private fun fileIsAvailableLocal(audioExperience: AudioExperience): Boolean {
        // The file name comes from AudioExperienceDialogViewModel.fileNameOf applied to the link, stored under the music files
        // directory in a folder named after the meeting id; the download and delete paths in
        // AudioExperienceDialogViewModel must use the same layout.
        val filename = AudioExperienceDialogViewModel.fileNameOf(audioExperience.link)
        // Same layout as the view model's download and delete paths: music directory, then the
        // meeting id folder, then the file name.
        val path = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!.path + "/"+ viewModel.meetingId + "/" + filename

        val file = File(path)
        if (!file.exists()) return false
        else {
            // A length different from the configured size counts as incomplete, and the file is
            // deleted so a later download writes it again.
            if (file.length() == audioExperience.size) return true
            else {
                file.delete()
                return false
            }
        }
    }

    private fun getProgress(size: Int): Int {
        // Example: 3 listed files with 2 local give 33.33 × 2 = 66.66, truncated to 66. An empty
        // list gives 0 × Infinity = NaN, which becomes 0. A null list throws.
        val itemSize = 100.0 / module?.content?.audioExperience!!.size.toDouble()
        return (itemSize * size).toInt()
    }


    /**
     * onClick download button
     * This loads the missing files from the current list
     */
    private fun onDownloadClick(view: View) {
        binding.downloadButton.text =
            viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_IN_PROGRESS)
        // The button stays disabled and the spinner stays visible until onLocalFilesChanged sees
        // every file local or the switch turned off.
        binding.downloadButton.isEnabled = false
        binding.loadingIndicator.visibility = View.VISIBLE


        val list = module?.content?.audioExperience!!
        // clean list (remove already downloaded files)
        val cleanList = list.filter { !fileIsAvailableLocal(it) }.toList()
        val dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
        if (dir != null) {
            val meetingId = viewModel.meetingId
            // The download only starts when both the music directory and the meeting id are
            // available.
            if (meetingId != null) {
                dialogViewModel.downloadFiles(
                    list = cleanList,
                    dir = dir,
                    meetingId = meetingId
                )
            }
        }
    }


    /**
     * local files changed
     * @param list of files available
     */
    private fun onLocalFilesChanged(list: List<*>) {
        // Progress is derived from the count of local files the view model reports, not from a new
        // disk scan.
        binding.downloadProgressText.text = "${getProgress(list.size)} %"
        binding.downloadBar.progress = getProgress(list.size)

        // Stays locked until every listed file is local.
        binding.closeButton.isEnabled = allFilesDownloaded
        isCancelable = allFilesDownloaded

        if (allFilesDownloaded) {
            binding.downloadButton.text =
                viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_FINISHED)
            binding.downloadButton.isEnabled = false
            binding.loadingIndicator.visibility = View.GONE
        }

        // A switched-off state overrides the block above: it restores the download label, allows
        // closing and removes the meeting's local files.
        if (!binding.switchAudioExperience.isChecked) {
            binding.downloadButton.text = viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_DOWNLOAD).replace(
                "%@",
                downloadSize
            )
            binding.closeButton.isEnabled = true
            binding.downloadButton.isEnabled = false
            isCancelable = true

            // The delete is skipped when the view model reports no local files.
            if (list.size > 0) requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                ?.let { dialogViewModel.deleteLocalFiles(it, viewModel.meetingId) }
        }
    }


    /**
     * switch state changed
     * @param enabled true or false
     */
    private fun onAudioEnabledChanged(enabled: Boolean) {
        viewModel.setAudioExperience(enabled)
        // Downloading is possible only while the feature is on.
        binding.downloadButton.isEnabled = enabled
        if (!enabled) { // checkbox is disabled
            // Turning the feature off removes the meeting's downloaded files and resets the sheet
            // so it can be closed.
            requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)
                ?.let { dialogViewModel.deleteLocalFiles(it, viewModel.meetingId) }
            binding.downloadButton.text = viewModel.getI18nString(I18N.Key.TRACKING_AUDIOEXP_BUTTON_DOWNLOAD).replace(
                "%@",
                downloadSize
            )
            binding.closeButton.isEnabled = true // enable close button and hide spinner
            binding.loadingIndicator.visibility = View.GONE
            isCancelable = true
        } else {
            // Turning it on locks closing and cancelling again until all listed files are local.
            binding.closeButton.isEnabled = allFilesDownloaded
            isCancelable = allFilesDownloaded
        }
    }


    /**
     * onClick close button
     * This closes the dialog
     */
    private fun onCloseClick(view: View) {
        // Only reachable while the close button is enabled, which the code above ties to the
        // switch and the download state.
        dismiss()
    }
}
