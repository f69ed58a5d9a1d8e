/*
 * Event bus built on RxJava PublishSubjects, held as one lazily created instance. subscribe adds a
 * new subject under a subscriber id, dispatch pushes a message to every subject under an id, and
 * unsubscribe drops one subject. post uses the message's fully qualified class name as the id, so
 * posted messages reach only callers that subscribed with that name string.
 */
package cn.ralmero.hsf.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 利用RxJava封装的RxBus
 */

public class RxBus {
  /**
   * Maps each subscriber id to one PublishSubject per subscribe call.
   */
  private ConcurrentHashMap<Object, List<Subject>> subscribers;
  private static RxBus instance;

  public static synchronized RxBus getInstance() {
    if (instance == null) {
      instance = new RxBus();
    }
    return instance;
  }

  private RxBus() {
    subscribers = new ConcurrentHashMap<>();
  }

  /**
   * The type argument filters nothing. Each call creates a fresh subject, so subscribing twice
   * with the same id makes every dispatch deliver twice.
   */
  public <T> Observable<T> subscribe(@NonNull final Object subscriberId, @NonNull final Class<T> type) {
    List<Subject> subjectList = subscribers.get(subscriberId);
    if (subjectList == null) {
      subjectList = new ArrayList<>();
      subscribers.put(subscriberId, subjectList);
    }
    PublishSubject<T> subject = PublishSubject.create();
    subjectList.add(subject);
    return subject;
  }

  /**
   * Only the Observable returned by subscribe matches; the id's entry is dropped once its list is
   * empty.
   */
  public void unsubscribe(@NonNull final Object subscriberId, @NonNull final Observable subscriber) {
    List<Subject> subjectList = subscribers.get(subscriberId);
    if (subjectList != null) {
      subjectList.remove(subscriber);
      if (subjectList.size() == 0) {
        subscribers.remove(subscriberId);
      }
    }
  }

  public void post(@NonNull final Object message) {
    dispatch(message.getClass().getName(), message);
  }

  /**
   * A PublishSubject delivers only to observers that are already subscribed, so earlier messages
   * are not replayed.
   */
  public void dispatch(@NonNull final Object subscriberId, @NonNull final Object message) {
    List<Subject> subjectList = subscribers.get(subscriberId);
    if (subjectList != null && subjectList.size() > 0) {
      for (Subject subject : subjectList) {
        subject.onNext(message);
      }
    }
  }
}
