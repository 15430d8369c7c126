package de.cyverix.app.news.task.api;

import de.cyverix.app.common.ApiClient;

import ka.a_2;

/**
 * This class assigns the apiClient field directly, so that field must stay non-private and in this
 * package.
 */
public final class NewsRssFeedAsyncTask_MembersInjector implements a_2<NewsRssFeedAsyncTask> {
  private final na.a_2<ApiClient> apiClientProvider;

  public NewsRssFeedAsyncTask_MembersInjector(na.a_2<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  public static a_2<NewsRssFeedAsyncTask> create(na.a_2<ApiClient> apiClientProvider) {
      return new NewsRssFeedAsyncTask_MembersInjector(apiClientProvider);
  }

  @Override
  public void injectMembers(NewsRssFeedAsyncTask instance) {
    // A value is taken from apiClientProvider each time a task is injected.
    injectApiClient(instance, apiClientProvider.get());
  }

  public static void injectApiClient(NewsRssFeedAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

}
