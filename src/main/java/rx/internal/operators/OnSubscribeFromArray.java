/*
 * Emits the elements of an array to one subscriber, honouring its backpressure requests. Each
 * subscriber gets its own FromArrayProducer, whose AtomicLong value is the count still requested.
 * request adds to that count, and only the call that raises it from zero runs an emission loop;
 * later requests only add to the count that loop reads back. A request for Long.MAX_VALUE takes
 * fastPath, which emits the rest without counting. Smaller requests take slowPath, which stops
 * when the count is used up and saves its position in index.
 */
package rx.internal.operators;

import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;

public final class OnSubscribeFromArray<T> implements Observable.OnSubscribe {

    public final T[] array;

    public OnSubscribeFromArray(T[] array) {
        this.array = array;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object o) {
        Subscriber<? super T> child = (Subscriber<? super T>) o;
        child.setProducer(new FromArrayProducer<>(child, array));
    }

    public static final class FromArrayProducer<T> extends AtomicLong implements Producer {

        private static final long serialVersionUID = 3534218984725836979L;

        public final Subscriber<? super T> child;

        public final T[] array;

        /**
         * Next array position to emit; slowPath writes it only when it pauses, so a later loop
         * resumes there.
         */
        public int index;

        public FromArrayProducer(Subscriber<? super T> child, T[] array) {
            this.child = child;
            this.array = array;
        }

        @Override
        public void request(long n) {
            if (n < 0) {
                throw new IllegalArgumentException("n >= 0 required but it was " + n);
            }
            if (n == Long.MAX_VALUE) {
                // getAndAddRequest returns the previous count, so getting 0 back means no loop was
                // running and this call emits.
                if (BackpressureUtils.getAndAddRequest(this, n) == 0L) {
                    fastPath();
                }
            } else if (n != 0L) {
                if (BackpressureUtils.getAndAddRequest(this, n) == 0L) {
                    slowPath(n);
                }
            }
        }

        public void fastPath() {
            Subscriber<? super T> child = this.child;

            T[] array = this.array;

            // Resumes at the index a bounded request left off at. An empty array completes
            // immediately.
            for (int i = index; i < array.length; i++) {
                if (child.isUnsubscribed()) {
                    return;
                }
                child.onNext(array[i]);
            }

            if (child.isUnsubscribed()) {
                return;
            }
            child.onCompleted();
        }

        public void slowPath(long r) {
            Subscriber<? super T> child = this.child;
            T[] array = this.array;
            int len = array.length;
            int idx = index;
            // e counts the emitted items (as a negative delta) to subtract from the requested amount
            long e = 0L;

            for (;;) {

                // Emits while requests remain; reaching the last element completes at once,
                // without waiting for another request.
                while (r != 0L && idx != len) {
                    if (child.isUnsubscribed()) {
                        return;
                    }

                    child.onNext(array[idx]);

                    if (++idx == len) {
                        if (!child.isUnsubscribed()) {
                            child.onCompleted();
                        }
                        return;
                    }

                    e--;
                    r--;
                }

                // Re-reads the count minus what was emitted, to catch requests made meanwhile; for
                // example, 5 requested and 5 emitted with none added gives 0.
                r = get() + e;
                if (r == 0L) {
                    index = idx;
                    // Subtracts the emitted items for real; if another request slipped in, the
                    // result is nonzero and the loop goes on with e reset.
                    r = addAndGet(e);
                    if (r == 0L) {
                        break;
                    }
                    e = 0L;
                }
            }
        }
    }
}
