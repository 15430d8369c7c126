/*
 * Dagger members injector for the news RSS feed task. create wraps a Provider of ApiClient, and
 * injectMembers takes a client from that provider on each call and hands it to injectApiClient.
 */
package de.cyverix.app.news.task.api;

import de.cyverix.app.common.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsRssFeedAsyncTask_MembersInjector implements MembersInjector<NewsRssFeedAsyncTask> {
  private final Provider<ApiClient> apiClientProvider;

  public NewsRssFeedAsyncTask_MembersInjector(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<NewsRssFeedAsyncTask> create(Provider<ApiClient> apiClientProvider) {
      return new NewsRssFeedAsyncTask_MembersInjector(apiClientProvider);
  }

  @Override
  public void injectMembers(NewsRssFeedAsyncTask instance) {
    injectApiClient(instance, apiClientProvider.get());
  }

  /**
   * Assigns the task's package-visible apiClient field directly, so that field must stay
   * non-private and in this package for this to compile.
   */
  public static void injectApiClient(NewsRssFeedAsyncTask instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

}
