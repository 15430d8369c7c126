package de.cyverix.app.tracking.util

import android.location.Location
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import org.apache.commons.math3.linear.Array2DRowRealMatrix
import org.apache.commons.math3.linear.ArrayRealVector
import org.apache.commons.math3.linear.MatrixUtils
import org.apache.commons.math3.linear.RealMatrix
import org.apache.commons.math3.linear.RealVector

/**
 * Kalman filter to smooth out gps positions.
 *
 * Process noise: The noise that describes how well the process can fit or predict
 * the measurements. For example if we where to process a process like F = ma then
 * we have a perfect equation and thus the noise due to the system is zero unless
 * we are modeling air friction or other variable that have not been given.
 *
 * Sensor noise: The noise that describes the systems uncertainty in its measurements.
 * Typically a sensor defines this. For estimating GPS with its error it, is more
 * useful to investigate the errors in the estimates due to the sensor noise.
 *
 */
class GpsPositionKalmanFilter constructor(location: Location, var accNoiseVariance:Double = 0.063, var sensorNoiseVariance:Double = 30.0){

    lateinit var A: RealMatrix
    var B:RealMatrix? = null
    lateinit var H: RealMatrix
    lateinit var P:RealMatrix // Estimate error covariance
    lateinit var Q:RealMatrix // Process noise covariance
    lateinit var R:RealMatrix // Measurement noise covariance

    lateinit var x:RealVector
    lateinit var z:RealVector


    /**
     * Stored in whole seconds, so dt is whole seconds too: fixes at 1500 ms and 2999 ms give 1 and
     * 2, so dt is 1.
     */
    var previousDateTime = TimeUnit.MILLISECONDS.toSeconds(location.time)
    var previousLocation = location

    init {
        // states: latitude, velocity latitude, longitude, velocity longitude
        P = Array2DRowRealMatrix(arrayOf(
            doubleArrayOf(0.0, 0.0,0.0, 0.0),
            doubleArrayOf(0.0, 0.0,0.0, 0.0),
            doubleArrayOf(0.0, 0.0,0.0, 0.0),
            doubleArrayOf(0.0, 0.0,0.0, 0.0)
        ))
        // Both velocity states start at 0, and P starts at zero, so the first fix is taken as the
        // exact starting state.
        x = ArrayRealVector(doubleArrayOf(location.latitude, (0).toDouble(), location.longitude, (0).toDouble()))
        R = Array2DRowRealMatrix(arrayOf(
            doubleArrayOf(sensorNoiseVariance, 0.toDouble(),0.toDouble(), 0.toDouble()),
            doubleArrayOf(0.toDouble(), sensorNoiseVariance,0.toDouble(), 0.toDouble()),
            doubleArrayOf(0.toDouble(), 0.toDouble(),sensorNoiseVariance, 0.toDouble()),
            doubleArrayOf(0.toDouble(), 0.toDouble(),0.toDouble(), sensorNoiseVariance)
        ))
        // H is the identity because all four states are measured directly, so H is left out of the
        // gain and innovation terms.
        H = Array2DRowRealMatrix(arrayOf(
            doubleArrayOf(1.toDouble(), 0.toDouble(),0.toDouble(), 0.toDouble()),
            doubleArrayOf(0.toDouble(), 1.toDouble(),0.toDouble(), 0.toDouble()),
            doubleArrayOf(0.toDouble(), 0.toDouble(),1.toDouble(), 0.toDouble()),
            doubleArrayOf(0.toDouble(), 0.toDouble(),0.toDouble(), 1.toDouble())
        ))
    }

    fun process(location: Location): Location {

        // Calculate time since last position update
        val dateTime = TimeUnit.MILLISECONDS.toSeconds(location.time)
        val dt = (dateTime - previousDateTime).toDouble()
        if (dt == 0.0) {
            location.latitude = x.getEntry(0)
            location.longitude = x.getEntry(2)
            return location
        }

        // Rebuilt on every call because the position terms advance by velocity times the current
        // dt.
        A = Array2DRowRealMatrix(arrayOf(
            doubleArrayOf(1.0, dt, 0.0, 0.0),
            doubleArrayOf(0.0, 1.0, 0.0, 0.0),
            doubleArrayOf(0.0, 0.0, 1.0, dt),
            doubleArrayOf(0.0, 0.0, 0.0, 1.0)
        ))

        // Constant-acceleration process noise. With dt = 1 and variance 0.063, t1 = 0.01575, t2 =
        // 0.0315 and t3 = 0.063.
        val t1 = (dt.pow(4.0) / 4) * accNoiseVariance
        val t2 = (dt.pow(3.0) / 2) * accNoiseVariance
        val t3 = (dt.pow(2.0)) * accNoiseVariance
        Q = Array2DRowRealMatrix(arrayOf(
            doubleArrayOf(t1, t2, 0.0, 0.0),
            doubleArrayOf(t2, t3, 0.0, 0.0),
            doubleArrayOf(0.0, 0.0, t1, t2),
            doubleArrayOf(0.0, 0.0, t2, t3)
        ))

        //calculate speed
        val speedLat = (location.latitude - previousLocation.latitude) / dt
        val speedLon = (location.longitude - previousLocation.longitude) / dt

        z = ArrayRealVector(doubleArrayOf(location.latitude,
            speedLat,
            location.longitude,
            speedLon))


        // Set only after the speeds above are computed from the old values.
        previousLocation = location
        previousDateTime = dateTime

        // Predicted state (priori)
        val x2 = A.operate(x)

        // Predicted estimate covariance
        val p1 = A.multiply(P)
        val p2 = p1.multiply(A.transpose()).add(Q)

        // Innovation or Residual covariance
        val innovation = p2.add(R)

        // p3 is the gain. When R is large relative to p2, the estimate moves little toward z.
        val p3 = p2.multiply(MatrixUtils.inverse(innovation))

        // Updated state (posterior)
        x = x2.add(p3.operate(z.subtract(x2)))

        // Updated estimate covariance
        P = p2.multiply(H.subtract(p3))

        val newLat = x.getEntry(0);
        val newLon = x.getEntry(2);

        // Setting new lat and lon on the position
        location.latitude = newLat
        // Writes into the caller's Location. previousLocation refers to this same object, so the
        // next speed uses the filtered position.
        location.longitude = newLon

        return location
    }
}
