/*
 * Room queries for location_data_table: they store positions, mark the newest row of a file,
 * record upload results and clear marked rows. Rows are grouped by fileStartTime, and the upload
 * state is kept in the two flags isUploaded and isUploadedSuccessfully.
 */
package de.cyverix.app.common.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.cyverix.app.common.dom.PositionData

@Dao
interface PositionDao {

     /**
      * Returns the new row id, or -1 when a conflict causes the insert to be ignored.
      */
     @Insert(onConflict = OnConflictStrategy.IGNORE)
     fun insert(position: PositionData): Long

    /**
     * Timestamps are compared as integers. For "5", "12" and "9", the row with 12 gets the marker,
     * while text order would pick 9. Every row tied at that maximum is marked.
     */
    @Query("UPDATE location_data_table SET fileMarker=:fileMarker  WHERE fileStartTime = :fileStartTime AND CAST(timestamp AS INT) = (SELECT MAX(CAST(timestamp AS INT)) FROM location_data_table WHERE fileStartTime = :fileStartTime)")
    fun setFileMarkerOnLatest(fileMarker: String, fileStartTime: String)

    /**
     * Flags the given positions as uploaded with success.
     */
    @Query("UPDATE location_data_table SET isUploaded=1, isUploadedSuccessfully=1 WHERE positionId IN (:ids)")
    fun setToUploaded(ids: MutableList<Long>)

    /**
     * Keeps the rows and only flags them as uploaded without success.
     */
    @Query("UPDATE location_data_table SET isUploaded=1, isUploadedSuccessfully=0 WHERE positionId IN (:ids)")
    fun delete(ids: MutableList<Long>)

    /**
     * Markers are compared as integers. Each of the participant's rows with a marker at or below
     * that participant's highest marker is removed. Rows with a null marker stay.
     */
    @Query("DELETE from location_data_table WHERE cast(fileMarker as int) <= (SELECT MAX(cast (fileMarker as int)) FROM location_data_table WHERE idParticipant = :idParticipant  AND fileMarker IS NOT NULL) AND idParticipant = :idParticipant  AND fileMarker IS NOT NULL")
    fun deleteUntilDNS(idParticipant: String)

    /**
     * Rows touched by setToUploaded or delete are not counted, because both set isUploaded to 1.
     */
    @Query("SELECT COUNT(*) FROM location_data_table WHERE isUploaded=0")
    fun countDataNotUploaded(): Int


    // --- upload query ---
    @Query("SELECT * FROM location_data_table WHERE fileStartTime = (SELECT MIN(fileStartTime) FROM location_data_table WHERE isUploaded=0) LIMIT 1")
    fun getNextFileStartTime(uploadFlag: String): String?

    @Query("SELECT * FROM location_data_table WHERE fileStartTime = :fileStartTime LIMIT :amount")
    fun getFile(fileStartTime: String, amount: Int): MutableList<PositionData>?

    @Query("SELECT * FROM location_data_table WHERE fileStartTime = :fileStartTime")
    fun getFile(fileStartTime: String): MutableList<PositionData>?
}
