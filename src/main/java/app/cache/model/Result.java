/*
 * Models an outcome as either a Success carrying a value of type T or a Failure carrying a
 * message. Both subclasses compare and hash by their single payload only and give a null payload a
 * hash of 0. They print with the labels Data and Error.
 */
package app.cache.model;

import kotlin.jvm.internal.Intrinsics;

public abstract class Result<T> {

    public Result(){
    }

    public static final class Success<R> extends Result<R> {
        public  final R value;

        public Success(R value) {
            this.value = value;
        }

        public final R getValue() {
            return this.value;
        }

        public boolean equals(Object other) {
            if(this == other)
                return true;
            if(!(other instanceof Success<?>))
                return false;
            Success<?> otherSuccess = (Success<?> )other;
            // Equality ignores the type parameter, so two Success instances holding equal values
            // are equal whatever T they were declared with.
            return Intrinsics.areEqual(this.value, otherSuccess.value);
        }

        @Override
        public int hashCode() {
            return this.value == null ? 0 : this.value.hashCode();
        }

        @Override
        public String toString() {
            return "Data(value=" + this.value + ')';
        }
    }

    public static final class Failure<R> extends Result<R> {

        public final String message;


        public Failure(String message) {
            this.message = message;
        }


        public boolean equals(Object other) {
            if(this == other)
                return true;
            // A Failure never equals a Success, even when the message equals the value, because
            // the type check fails first.
            if(!(other instanceof Failure))
                return false;
            Failure otherFailure = (Failure)other;
            return Intrinsics.areEqual(this.message, otherFailure.message);
        }

        @Override
        public int hashCode() {
            return this.message == null ? 0 : this.message.hashCode();
        }

        @Override
        public String toString() {
            return "Error(message=" + this.message + ')';
        }
    }


}
