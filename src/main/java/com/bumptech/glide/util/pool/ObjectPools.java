package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPools {
  /**
   * Shared resetter that does nothing. It keeps no state, so emptyResetter() can hand this one
   * instance out for any type.
   */
  private static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  /** Implemented by pooled objects whose recycled state is tracked while they are pooled. */
  public interface Poolable {
    StateVerifier getVerifier();
  }

  /**
   * Resets the contents of an object before it is put back into a pool.
   *
   * @param <T> The type of object that should be reset.
   */
  public interface Resetter<T> {
    void reset(T object);
  }

  /**
   * Allows instantiating a new object that will be added to a pool.
   *
   * @param <T> The type of object to be instantiated.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * Pools built here get the no-op resetter. The Poolable bound means acquire and release always
   * call getVerifier() on the instance.
   */
  private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
    return build(pool, factory, emptyResetter());
  }

  private static <T> Pools.Pool<T> build(
      Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    // This unchecked cast cannot fail at use, because the shared resetter never touches its
    // argument.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Returns a new pool with the given size that creates missing instances with the given factory
   * and marks instances as recycled or not when they are released or acquired.
   *
   * @param <T> The type of object to store in the pool.
   * @param size The maximum number of instances to store in the pool.
   * @param factory Used if there are no available instances in the pool.
   */
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
    return build(new Pools.SynchronizedPool<T>(size), factory);
  }

  /** Returns a pool of lists that are cleared when they are released. */
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    int defaultPoolSize = 20;
    return threadSafeList(defaultPoolSize);
  }

  /** Returns a pool of lists that are cleared when they are released. */
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    return build(
        new Pools.SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<T>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> list) {
            // Cleared on release, so a list taken from the pool again never holds entries from its
            // earlier user.
            list.clear();
          }
        });
  }

  /**
   * Wraps another pool. When that pool yields nothing, the factory supplies the object, and the
   * resetter runs on every release.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Factory<T> factory;
    private final Resetter<T> resetter;
    private final Pools.Pool<T> pool;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // The wrapped pool returned null, so a new instance comes from the factory. This method
      // returns null only if the factory does.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // This runs for fresh and reused instances alike.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true);
      }
      // The reset and the Poolable call both happen whatever pool.release(instance) returns.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
