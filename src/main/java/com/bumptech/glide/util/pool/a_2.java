package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
  /**
   * Shared resetter that does nothing. It keeps no state, so c() can hand this one instance out
   * for any type.
   */
  private static final g_2<Object> a =
      new g_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing.
        }
      };

  /** Implemented by pooled objects whose recycled state is tracked while they are pooled. */
  public interface f_2 {
    StateVerifier b();
  }

  /**
   * Resets the contents of an object before it is put back into a pool.
   *
   * @param <T> The type of object that should be reset.
   */
  public interface g_2<T> {
    void a(T object);
  }

  /**
   * Allows instantiating a new object that will be added to a pool.
   *
   * @param <T> The type of object to be instantiated.
   */
  public interface d_2<T> {
    T a();
  }

  /**
   * Pools built here get the no-op resetter. The f_2 bound means acquire and release always call
   * b() on the instance.
   */
  private static <T extends f_2> Pools.Pool<T> a(Pools.Pool<T> pool, d_2<T> factory) {
    return b(pool, factory, c());
  }

  private static <T> Pools.Pool<T> b(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    // This unchecked cast cannot fail at use, because the shared resetter never touches its
    // argument.
    return (g_2<T>) a;
  }

  /**
   * Returns a new pool with the given size that creates missing instances with the given factory
   * and marks instances as recycled or not when they are released or acquired.
   *
   * @param <T> The type of object to store in the pool.
   * @param size The maximum number of instances to store in the pool.
   * @param factory Used if there are no available instances in the pool.
   */
  public static <T extends f_2> Pools.Pool<T> d(int size, d_2<T> factory) {
    return a(new Pools.SynchronizedPool<T>(size), factory);
  }

  /** Returns a pool of lists that are cleared when they are released. */
  public static <T> Pools.Pool<List<T>> e() {
    int defaultPoolSize = 20;
    return f(defaultPoolSize);
  }

  /** Returns a pool of lists that are cleared when they are released. */
  public static <T> Pools.Pool<List<T>> f(int size) {
    return b(
        new Pools.SynchronizedPool<List<T>>(size),
        new d_2<List<T>>() {
          @Override
          public List<T> a() {
            return new ArrayList<T>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(List<T> list) {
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
  private static final class e_2<T> implements Pools.Pool<T> {
    private final d_2<T> a;
    private final g_2<T> b;
    private final Pools.Pool<T> c;

    e_2(Pools.Pool<T> pool, d_2<T> factory, g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      T result = c.acquire();
      // The wrapped pool returned null, so a new instance comes from the factory. This method
      // returns null only if the factory does.
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // This runs for fresh and reused instances alike.
      if (result instanceof f_2) {
        ((f_2) result).b().setRecycled(false);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof f_2) {
        ((f_2) instance).b().setRecycled(true);
      }
      // The reset and the f_2 call both happen whatever c.a(instance) returns.
      b.a(instance);
      return c.release(instance);
    }
  }
}
