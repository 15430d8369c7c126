package de.cyverix.app.leaderboard.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import ka.a_2;

/**
 * Sets apiClient and gson on the task. Both fields are package-private, which lets these static
 * setters in the same package assign them.
 */
public final class EventSplitsAsyncTask_MembersInjector implements a_2<EventSplitsAsyncTask> {
  private final na.a_2<ApiClient> apiClientProvider;
  private final na.a_2<Gson> gsonProvider;

  public EventSplitsAsyncTask_MembersInjector(
      na.a_2<ApiClient> apiClientProvider, na.a_2<Gson> gsonProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static a_2<EventSplitsAsyncTask> create(
      na.a_2<ApiClient> apiClientProvider, na.a_2<Gson> gsonProvider) {
    return new EventSplitsAsyncTask_MembersInjector(apiClientProvider, gsonProvider);
  }

  /**
   * Each injection calls get() on both providers, apiClient first and then gson.
   */
  @Override
  public void injectMembers(EventSplitsAsyncTask instance) {
    injectApiClient(instance, apiClientProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectApiClient(EventSplitsAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(EventSplitsAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }
}
