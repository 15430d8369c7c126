/*
 * Root of the app's content payload read by Gson, grouping the tutorial screens, tutorials, races,
 * login FAQ, race feedback, audio experience and audio feedback sections under their JSON keys.
 */
package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Content(
                   @SerializedName("tutorialScreens")
                   @Expose
                   val tutorialScreens: List<TutorialScreen>? = null,
                   @SerializedName("tutorial")
                   @Expose
                   val tutorial: List<Tutorial>? = null,
                   @SerializedName("myrace")
                   @Expose
                   val myRaces: List<MyRace>? = null,
                   @SerializedName("loginfaq")
                   @Expose
                   val loginFaq: LoginFaq? = null,
                   @SerializedName("myraceFeedback")
                   @Expose
                   val myRaceFeedback: MyRaceFeedback? = null,
                   @SerializedName("audioExperience")
                   @Expose
                   val audioExperience: List<AudioExperience>? = null,
                   @SerializedName("audioFeedback")
                   @Expose
                   val audioFeedback: List<AudioFeedback>? = null
): Serializable {

}
