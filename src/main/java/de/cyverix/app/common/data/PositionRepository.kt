package de.cyverix.app.common.data

import de.cyverix.app.common.dom.PositionData

/**
 * Stored positions on their way to the upload. A row is pending while its uploadFlag is anything
 * but [UPLOAD_FLAG_DONE]; the writer stores new rows (and a re-marked latest row) with
 * [UPLOAD_FLAG_PENDING]. Uploads go file by file, oldest fileStartTime first, so one batch never
 * mixes two files. Every call is blocking and must run off the main thread (e.g. in a Worker).
 */
class PositionRepository private constructor(
    private val positionDao: PositionDao
) {

    /**
     * True while at least one row is not flagged 'done'. A row with a NULL flag is not counted,
     * but the column is NOT NULL.
     */
    fun containsDataNotUploaded(): Boolean = positionDao.countDataNotUploaded() > 0

    /**
     * The pending rows of the oldest pending file, by timestamp, or null when nothing is pending.
     * The Movement API gets the whole file; the same rows then go to the ApiHub, whose
     * [processUploaded] takes them out of the pending set.
     */
    fun getUploadListForMovementApi(): List<PositionData>? = nextPendingFile()

    /**
     * At most [limit] pending rows of the oldest pending file, by timestamp, or null when nothing
     * is pending. A negative limit means no limit. A limit of 0 (half of a failed batch of one)
     * is raised to 1, so the upload does not stall.
     */
    fun getUploadListForApiHub(limit: Int): List<PositionData>? {
        val dataList = nextPendingFile() ?: return null
        return if (limit < 0) dataList else dataList.take(limit.coerceAtLeast(1))
    }

    /**
     * Takes the rows with these creationTimeMillis [ids] out of the pending set. With
     * [keepLocation] they stay in the table flagged 'done'; without, they are deleted. The ids go
     * in chunks, below SQLite's limit of host parameters per statement.
     */
    fun processUploaded(ids: List<Long>, keepLocation: Boolean) {
        ids.chunked(MAX_IDS_PER_STATEMENT).forEach { chunk ->
            if (keepLocation) {
                positionDao.setToUploaded(chunk.toMutableList())
            } else {
                positionDao.delete(chunk.toMutableList())
            }
        }
    }

    /**
     * getFile returns the file's rows whatever their flag, so rows already uploaded and kept are
     * filtered out here, before any limit is applied.
     */
    private fun nextPendingFile(): List<PositionData>? {
        val fileStartTime = positionDao.getNextFileStartTime(UPLOAD_FLAG_PENDING) ?: return null
        return positionDao.getFile(fileStartTime)
            ?.filter { positionData -> positionData.uploadFlag == UPLOAD_FLAG_PENDING }
            ?.takeIf { dataList -> dataList.isNotEmpty() }
    }

    companion object {
        /** uploadFlag of a row still to be uploaded. */
        const val UPLOAD_FLAG_PENDING = "pending"

        /** uploadFlag that PositionDao.setToUploaded writes and countDataNotUploaded skips. */
        const val UPLOAD_FLAG_DONE = "done"

        private const val MAX_IDS_PER_STATEMENT = 500

        @Volatile
        private var instance: PositionRepository? = null

        fun getInstance(positionDao: PositionDao) =
            instance ?: synchronized(this) {
                instance ?: PositionRepository(positionDao).also { instance = it }
            }
    }
}
