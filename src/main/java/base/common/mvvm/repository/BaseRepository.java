package base.common.mvvm.repository;

public abstract class BaseRepository {
}
