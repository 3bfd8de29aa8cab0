package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class XSensorData {
    /**
     * Vector3 and Vector4 are inner (non-static) classes, so each instance is tied to an enclosing
     * XSensorData.
     */
    public class Vector3 {
        /// <summary>
        /// X component of vector data
        /// </summary>
        @SerializedName("x")
        public BigDecimal x;
        /// <summary>
        /// Y component of vector data
        /// </summary>
        @SerializedName("y")
        public BigDecimal y;
        /// <summary>
        /// Z component of vector data
        /// </summary>
        @SerializedName("z")
        public BigDecimal z;
    }

    public class Vector4 {
        /// <summary>
        /// X component of vector data
        /// </summary>
        @SerializedName("x")
        public BigDecimal x;
        /// <summary>
        /// Y component of vector data
        /// </summary>
        @SerializedName("y")
        public BigDecimal y;
        /// <summary>
        /// Z component of vector data
        /// </summary>
        @SerializedName("z")
        public BigDecimal z;
        /// <summary>
        /// W component of vector data
        /// </summary>
        @SerializedName("w")
        public BigDecimal w;
    }

    /**
     * These defaults go out in every message unless a caller changes them.
     */
    @SerializedName("type")
    public String type = "sensor_data";
    @SerializedName("sensor_type")
    public int sensorType = 1;
    /**
     * The vectors are created up front so callers can set components directly. Unset components
     * stay null.
     */
    @SerializedName("rotation_rate")
    public Vector3 rotationRate = new Vector3();
    @SerializedName("rotation_rate_unbiased")
    public Vector3 rotationRateUnbiased = new Vector3();
    @SerializedName("gravity")
    public Vector3 gravity = new Vector3();
    @SerializedName("user_acceleration")
    public Vector3 userAcceleration = new Vector3();
    @SerializedName("attitude")
    public Vector4 attitude = new Vector4();
}
