package de.cyverix.app.leaderboard.task.api;

import com.google.gson.Gson;

import de.cyverix.app.common.ApiClient;

import ka.a_2;

public final class LeaderAsyncTask_MembersInjector implements a_2<LeaderAsyncTask> {
  private final na.a_2<ApiClient> apiClientProvider;
  private final na.a_2<Gson> gsonProvider;

  public LeaderAsyncTask_MembersInjector(
      na.a_2<ApiClient> apiClientProvider, na.a_2<Gson> gsonProvider) {
    this.apiClientProvider = apiClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static a_2<LeaderAsyncTask> create(
      na.a_2<ApiClient> apiClientProvider, na.a_2<Gson> gsonProvider) {
    return new LeaderAsyncTask_MembersInjector(apiClientProvider, gsonProvider);
  }

  @Override
  public void injectMembers(LeaderAsyncTask instance) {
    // Takes a value from each provider every time a task is injected, apiClient before gson.
    injectApiClient(instance, apiClientProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectApiClient(LeaderAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectGson(LeaderAsyncTask instance, Gson gson) {
    instance.gson = gson;
  }
}
