/*
 * Wraps an optional payload with a status and an optional message, so one LiveData value can
 * report progress, success or failure. Callers build instances through the Companion factories,
 * and only error() sets a message.
 */
package com.fenvaro.funnyringtonesforandroid.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Resource<T> {
    /**
     * Single shared factory instance; the factories are instance methods, so they are called
     * through this field.
     */
    public static final Companion Companion = new Companion(null);
    private T data;
    private String message;
    private Status status;

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING,
        PLAYING,
        COMPLETED
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only gives this public constructor a signature
         * distinct from the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(Status.SUCCESS, data, null);
        }

        public final <T> Resource<T> error(String message, T data) {
            return new Resource<>(Status.ERROR, data, message);
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(Status.LOADING, data, null);
        }

        public final <T> Resource<T> playing(T data) {
            return new Resource<>(Status.PLAYING, data, null);
        }

        public final <T> Resource<T> completed(T data) {
            return new Resource<>(Status.COMPLETED, data, null);
        }
    }

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final Status getStatus() {
        return this.status;
    }
}
