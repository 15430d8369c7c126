/*
 * Carries one participant's result record, from meeting and race identity through personal data,
 * finish times, places, splits and estimated position, with each field read from the JSON key of
 * its @SerializedName. Instances come from Gson or from the positional constructor, and the
 * getters hand every field back as stored, so any of them may be null. toSplitResultData turns the
 * record into SplitResultData: it moves idParticipant to the front, fills defaults for status and
 * estimatedKm, and turns the two Joda DateTime fields into strings.
 */
package de.cyverix.app.common.dom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.List;

/**
 * One participant's result as the API sends it. Written in Java because Kotlin callers use both the
 * getter and the property form. The constructor order is the one SplitResultData.toSplitResult() passes.
 */
public class SplitResult implements Serializable {

    @Expose @SerializedName("idMeeting") private String idMeeting;
    @Expose @SerializedName("meetingTitle") private String meetingTitle;
    /**
     * A boxed Long rather than long, so a missing meetingDate stays null instead of becoming 0;
     * the same holds for birthDate and every Integer and Double field below.
     */
    @Expose @SerializedName("meetingDate") private Long meetingDate;
    @Expose @SerializedName("idRace") private String idRace;
    @Expose @SerializedName("raceTitle") private String raceTitle;
    @Expose @SerializedName("idEvent") private String idEvent;
    @Expose @SerializedName("eventKey") private String eventKey;
    @Expose @SerializedName("eventTitle") private String eventTitle;
    @Expose @SerializedName("startNo") private String startNo;
    @Expose @SerializedName("gimmick02") private String gimmick02;
    @Expose @SerializedName("firstname") private String firstname;
    @Expose @SerializedName("lastname") private String lastname;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("addressCity") private String addressCity;
    @Expose @SerializedName("addressState") private String addressState;
    @Expose @SerializedName("addressCountry") private String addressCountry;
    @Expose @SerializedName("birthYear") private Integer birthYear;
    @Expose @SerializedName("birthDate") private Long birthDate;
    @Expose @SerializedName("ageGroup") private String ageGroup;
    /**
     * Each finish time comes twice, as a number of seconds and as a preformatted string; nothing
     * here derives one from the other, since each is taken from its own key.
     */
    @Expose @SerializedName("finishTimeNetSeconds") private Double finishTimeNetSeconds;
    @Expose @SerializedName("finishTimeNet") private String finishTimeNet;
    @Expose @SerializedName("finishTimeGrossSeconds") private Double finishTimeGrossSeconds;
    @Expose @SerializedName("finishTimeGross") private String finishTimeGross;
    /**
     * Three separate ranks, each read from its own key and left null when absent.
     */
    @Expose @SerializedName("placeNoSex") private Integer placeNoSex;
    @Expose @SerializedName("place") private Integer place;
    @Expose @SerializedName("placeAgeGroup") private Integer placeAgeGroup;
    @Expose @SerializedName("nationality") private String nationality;
    @Expose @SerializedName("idParticipant") private String idParticipant;
    @Expose @SerializedName("sex") private String sex;
    @Expose @SerializedName("club") private String club;
    @Expose @SerializedName("company") private String company;
    /**
     * The list is kept as given, and getSplits returns this same reference.
     */
    @Expose @SerializedName("splits") private List<Split> splits;
    /**
     * A null status is replaced by SplitResultData.STATUS_S only in toSplitResultData; in this
     * object it stays null.
     */
    @Expose @SerializedName("status") private String status;
    @Expose @SerializedName("disqual") private String disqual;
    /**
     * Start times also come as string and seconds pairs, for the plain, net and gross forms.
     */
    @Expose @SerializedName("startTime") private String startTime;
    @Expose @SerializedName("startTimeSeconds") private Double startTimeSeconds;
    @Expose @SerializedName("startTimeNet") private String startTimeNet;
    @Expose @SerializedName("startTimeNetSeconds") private Double startTimeNetSeconds;
    @Expose @SerializedName("startTimeGross") private String startTimeGross;
    @Expose @SerializedName("startTimeGrossSeconds") private Double startTimeGrossSeconds;
    @Expose @SerializedName("estimatedFinishTime") private String estimatedFinishTime;
    /**
     * A null estimatedKm becomes 0.0 in toSplitResultData, while the other estimated values pass
     * through as they are.
     */
    @Expose @SerializedName("estimatedKm") private Double estimatedKm;
    @Expose @SerializedName("estimatedValidUntilKm") private Double estimatedValidUntilKm;
    @Expose @SerializedName("estimatedMetersH") private Double estimatedMetersH;
    /**
     * Kept as a String, unlike the DateTime fields at the end; no parsing happens in this class.
     */
    @Expose @SerializedName("estimatedPosDateTimeLastChange") private String estimatedPosDateTimeLastChange;
    @Expose @SerializedName("estimatedPosSource") private String estimatedPosSource;
    @Expose @SerializedName("totalKmPerHour") private Double totalKmPerHour;
    @Expose @SerializedName("additionalFields") private List<String> additionalFields;
    @Expose @SerializedName("idTrack") private String idTrack;
    @Expose @SerializedName("idPerson") private String idPerson;
    @Expose @SerializedName("rounds") private Double rounds;
    @Expose @SerializedName("displayName") private String displayName;
    @Expose @SerializedName("displayNameShort") private String displayNameShort;
    @Expose @SerializedName("startGroup") private String startGroup;
    @Expose @SerializedName("team") private String team;
    /**
     * Also a plain String; this class does not relate it to startTime or to the scheduled DateTime
     * fields.
     */
    @Expose @SerializedName("startDateTime") private String startDateTime;
    /**
     * Joda DateTime objects. Gson has no built-in mapping for this type, so reading them from JSON
     * depends on how the Gson instance is set up, and toSplitResultData passes them on as strings.
     */
    @Expose @SerializedName("raceScheduledStartDateTime") private DateTime raceScheduledStartDateTime;
    @Expose @SerializedName("raceScheduledEndDateTime") private DateTime raceScheduledEndDateTime;

    /**
     * Takes every field positionally, in declaration order. Many neighbouring parameters share a
     * type, such as startTimeNet and startTimeGross (both String) or finishTimeNetSeconds and
     * finishTimeGrossSeconds (both Double), so swapped arguments still compile and land in the
     * wrong field. Because the class has no no-argument constructor, Gson creates instances
     * without calling this one, and fields whose key is missing are left null.
     */
    public SplitResult(String idMeeting, String meetingTitle, Long meetingDate, String idRace, String raceTitle, String idEvent, String eventKey, String eventTitle, String startNo, String gimmick02, String firstname, String lastname, String title, String addressCity, String addressState, String addressCountry, Integer birthYear, Long birthDate, String ageGroup, Double finishTimeNetSeconds, String finishTimeNet, Double finishTimeGrossSeconds, String finishTimeGross, Integer placeNoSex, Integer place, Integer placeAgeGroup, String nationality, String idParticipant, String sex, String club, String company, List<Split> splits, String status, String disqual, String startTime, Double startTimeSeconds, String startTimeNet, Double startTimeNetSeconds, String startTimeGross, Double startTimeGrossSeconds, String estimatedFinishTime, Double estimatedKm, Double estimatedValidUntilKm, Double estimatedMetersH, String estimatedPosDateTimeLastChange, String estimatedPosSource, Double totalKmPerHour, List<String> additionalFields, String idTrack, String idPerson, Double rounds, String displayName, String displayNameShort, String startGroup, String team, String startDateTime, DateTime raceScheduledStartDateTime, DateTime raceScheduledEndDateTime) {
        // Each assignment copies one argument into its field. None is checked or defaulted, so
        // null arguments stay null.
        this.idMeeting = idMeeting;
        this.meetingTitle = meetingTitle;
        this.meetingDate = meetingDate;
        this.idRace = idRace;
        this.raceTitle = raceTitle;
        this.idEvent = idEvent;
        this.eventKey = eventKey;
        this.eventTitle = eventTitle;
        this.startNo = startNo;
        this.gimmick02 = gimmick02;
        this.firstname = firstname;
        this.lastname = lastname;
        this.title = title;
        this.addressCity = addressCity;
        this.addressState = addressState;
        this.addressCountry = addressCountry;
        this.birthYear = birthYear;
        this.birthDate = birthDate;
        this.ageGroup = ageGroup;
        this.finishTimeNetSeconds = finishTimeNetSeconds;
        this.finishTimeNet = finishTimeNet;
        this.finishTimeGrossSeconds = finishTimeGrossSeconds;
        this.finishTimeGross = finishTimeGross;
        this.placeNoSex = placeNoSex;
        this.place = place;
        this.placeAgeGroup = placeAgeGroup;
        this.nationality = nationality;
        this.idParticipant = idParticipant;
        this.sex = sex;
        this.club = club;
        this.company = company;
        // Stores the caller's list reference itself, so later changes to that list show through
        // getSplits.
        this.splits = splits;
        this.status = status;
        this.disqual = disqual;
        this.startTime = startTime;
        this.startTimeSeconds = startTimeSeconds;
        this.startTimeNet = startTimeNet;
        this.startTimeNetSeconds = startTimeNetSeconds;
        this.startTimeGross = startTimeGross;
        this.startTimeGrossSeconds = startTimeGrossSeconds;
        this.estimatedFinishTime = estimatedFinishTime;
        this.estimatedKm = estimatedKm;
        this.estimatedValidUntilKm = estimatedValidUntilKm;
        this.estimatedMetersH = estimatedMetersH;
        this.estimatedPosDateTimeLastChange = estimatedPosDateTimeLastChange;
        this.estimatedPosSource = estimatedPosSource;
        this.totalKmPerHour = totalKmPerHour;
        this.additionalFields = additionalFields;
        this.idTrack = idTrack;
        this.idPerson = idPerson;
        this.rounds = rounds;
        this.displayName = displayName;
        this.displayNameShort = displayNameShort;
        this.startGroup = startGroup;
        this.team = team;
        this.startDateTime = startDateTime;
        this.raceScheduledStartDateTime = raceScheduledStartDateTime;
        this.raceScheduledEndDateTime = raceScheduledEndDateTime;
    }

    /**
     * The getters return fields unchanged and apply no defaults; null checks are left to the
     * caller.
     */
    public String getIdMeeting() { return idMeeting; }
    public String getMeetingTitle() { return meetingTitle; }
    public Long getMeetingDate() { return meetingDate; }
    public String getIdRace() { return idRace; }
    public String getRaceTitle() { return raceTitle; }
    public String getIdEvent() { return idEvent; }
    public String getEventKey() { return eventKey; }
    public String getEventTitle() { return eventTitle; }
    public String getStartNo() { return startNo; }
    public String getGimmick02() { return gimmick02; }
    public String getFirstname() { return firstname; }
    public String getLastname() { return lastname; }
    public String getTitle() { return title; }
    public String getAddressCity() { return addressCity; }
    public String getAddressState() { return addressState; }
    public String getAddressCountry() { return addressCountry; }
    public Integer getBirthYear() { return birthYear; }
    public Long getBirthDate() { return birthDate; }
    public String getAgeGroup() { return ageGroup; }
    public Double getFinishTimeNetSeconds() { return finishTimeNetSeconds; }
    public String getFinishTimeNet() { return finishTimeNet; }
    public Double getFinishTimeGrossSeconds() { return finishTimeGrossSeconds; }
    public String getFinishTimeGross() { return finishTimeGross; }
    public Integer getPlaceNoSex() { return placeNoSex; }
    public Integer getPlace() { return place; }
    public Integer getPlaceAgeGroup() { return placeAgeGroup; }
    public String getNationality() { return nationality; }
    public String getIdParticipant() { return idParticipant; }
    public String getSex() { return sex; }
    public String getClub() { return club; }
    public String getCompany() { return company; }
    /**
     * May return null rather than an empty list when splits were absent.
     */
    public List<Split> getSplits() { return splits; }
    public String getStatus() { return status; }
    public String getDisqual() { return disqual; }
    public String getStartTime() { return startTime; }
    public Double getStartTimeSeconds() { return startTimeSeconds; }
    public String getStartTimeNet() { return startTimeNet; }
    public Double getStartTimeNetSeconds() { return startTimeNetSeconds; }
    public String getStartTimeGross() { return startTimeGross; }
    public Double getStartTimeGrossSeconds() { return startTimeGrossSeconds; }
    public String getEstimatedFinishTime() { return estimatedFinishTime; }
    public Double getEstimatedKm() { return estimatedKm; }
    public Double getEstimatedValidUntilKm() { return estimatedValidUntilKm; }
    public Double getEstimatedMetersH() { return estimatedMetersH; }
    public String getEstimatedPosDateTimeLastChange() { return estimatedPosDateTimeLastChange; }
    public String getEstimatedPosSource() { return estimatedPosSource; }
    public Double getTotalKmPerHour() { return totalKmPerHour; }
    /**
     * Like getSplits, this may return null rather than an empty list.
     */
    public List<String> getAdditionalFields() { return additionalFields; }
    public String getIdTrack() { return idTrack; }
    public String getIdPerson() { return idPerson; }
    public Double getRounds() { return rounds; }
    public String getDisplayName() { return displayName; }
    public String getDisplayNameShort() { return displayNameShort; }
    public String getStartGroup() { return startGroup; }
    public String getTeam() { return team; }
    public String getStartDateTime() { return startDateTime; }
    /**
     * Returns the DateTime object itself, whereas toSplitResultData turns it into text.
     */
    public DateTime getRaceScheduledStartDateTime() { return raceScheduledStartDateTime; }
    public DateTime getRaceScheduledEndDateTime() { return raceScheduledEndDateTime; }

    /**
     * Builds the SplitResultData positionally, in an order that differs from this class's
     * constructor: idParticipant comes first, ahead of idMeeting, and sex follows nationality
     * directly. Three values are adjusted on the way, and all others pass through as they are,
     * nulls included.
     */
    public SplitResultData toSplitResultData() {
        // A null status becomes STATUS_S while "X" stays "X"; a null estimatedKm becomes 0.0 while
        // 12.5 stays 12.5; each DateTime becomes Joda's ISO 8601 text from toString(), and a null
        // DateTime stays null instead of throwing.
        return new SplitResultData(idParticipant, idMeeting, meetingTitle, meetingDate, idRace, raceTitle, idEvent, eventKey, eventTitle, startNo, gimmick02, firstname, lastname, title, addressCity, addressState, addressCountry, birthYear, birthDate, ageGroup, finishTimeNetSeconds, finishTimeNet, finishTimeGrossSeconds, finishTimeGross, placeNoSex, place, placeAgeGroup, nationality, sex, club, company, splits, status == null ? SplitResultData.STATUS_S : status, disqual, startTime, startTimeSeconds, startTimeNet, startTimeNetSeconds, startTimeGross, startTimeGrossSeconds, estimatedFinishTime, estimatedKm == null ? 0.0 : estimatedKm, estimatedValidUntilKm, estimatedMetersH, estimatedPosDateTimeLastChange, estimatedPosSource, totalKmPerHour, additionalFields, idTrack, idPerson, rounds, displayName, displayNameShort, startGroup, team, startDateTime, raceScheduledStartDateTime == null ? null : raceScheduledStartDateTime.toString(), raceScheduledEndDateTime == null ? null : raceScheduledEndDateTime.toString());
    }
}
