package de.cyverix.app.common.data

class PositionRepository private constructor(private val positionDao: PositionDao) {

    companion object {
        @Volatile
        private var instance: PositionRepository? = null

        fun getInstance(positionDao: PositionDao) =
            instance ?: synchronized(this) {
                instance ?: PositionRepository(positionDao).also { instance = it }
            }
    }
}
