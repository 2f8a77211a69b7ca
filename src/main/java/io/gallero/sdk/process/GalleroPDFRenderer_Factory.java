/*
 * Assembles a GalleroPDFRenderer for Dagger from six collaborators: an Android Context, a draft
 * extractor, a page factory, a document processor, page file storage and a cleaner. The stored
 * providers stay unread until get(), which hands all of them to provideInstance; that method
 * resolves each one and passes the values to the renderer constructor, creating a new renderer per
 * call. PageFileStorage comes from this SDK's persistence package, while the extractor, page
 * factory, processor and cleaner come from imported library packages.
 */
package io.gallero.sdk.process;

import android.content.Context;

import dagger.internal.Factory;

import io.gallero.sdk.persistence.PageFileStorage;

import javax.inject.Provider;

import net.syvodor.snap.persistence.PageFactory;
import net.syvodor.snap.persistence.cleanup.Cleaner;
import net.syvodor.snap.process.DocumentProcessor;
import net.syvodor.snap.process.draft.DocumentDraftExtractor;

/**
 * Wires six dependencies into a GalleroPDFRenderer. The constructor, create, newGalleroPDFRenderer
 * and provideInstance share one parameter order. All six types differ, so a reordering fails to
 * compile rather than silently swapping values.
 */
public final class GalleroPDFRenderer_Factory implements Factory<GalleroPDFRenderer> {
  /**
   * Only Context is requested, not Application, so any Context binding in the graph can satisfy
   * it.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DocumentDraftExtractor> documentDraftExtractorProvider;

  private final Provider<PageFactory> pageFactoryProvider;

  private final Provider<DocumentProcessor> documentProcessorProvider;

  /**
   * Links this factory to the persistence chain: PageFileStorage_Factory builds the value from a
   * PageStorageProcessor and a PageStorage.
   */
  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<Cleaner> cleanerProvider;

  public GalleroPDFRenderer_Factory(Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider) {
    this.contextProvider = contextProvider;
    this.documentDraftExtractorProvider = documentDraftExtractorProvider;
    this.pageFactoryProvider = pageFactoryProvider;
    this.documentProcessorProvider = documentProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.cleanerProvider = cleanerProvider;
  }

  @Override
  public GalleroPDFRenderer get() {
    // Delegating keeps get() and the static provideInstance on one construction path; a change to
    // the renderer constructor then touches provideInstance and newGalleroPDFRenderer only.
    return provideInstance(contextProvider, documentDraftExtractorProvider, pageFactoryProvider,
        documentProcessorProvider, pageFileStorageProvider, cleanerProvider);
  }

  public static GalleroPDFRenderer_Factory create(Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider) {
    return new GalleroPDFRenderer_Factory(contextProvider, documentDraftExtractorProvider, pageFactoryProvider, documentProcessorProvider, pageFileStorageProvider, cleanerProvider);
  }

  /**
   * Unlike provideInstance, takes resolved values, so no provider is read and the caller decides
   * whether any instance is shared.
   */
  public static GalleroPDFRenderer newGalleroPDFRenderer(Context context,
      DocumentDraftExtractor documentDraftExtractor, PageFactory pageFactory,
      DocumentProcessor documentProcessor, PageFileStorage pageFileStorage, Cleaner cleaner) {
    return new GalleroPDFRenderer(context, documentDraftExtractor, pageFactory, documentProcessor, pageFileStorage, cleaner);
  }

  public static GalleroPDFRenderer provideInstance(Provider<Context> contextProvider,
      Provider<DocumentDraftExtractor> documentDraftExtractorProvider,
      Provider<PageFactory> pageFactoryProvider,
      Provider<DocumentProcessor> documentProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider, Provider<Cleaner> cleanerProvider) {
    // The six get() calls run left to right, context first and cleaner last; if one provider
    // throws, the later ones are not called and no renderer is built.
    return new GalleroPDFRenderer(contextProvider.get(), documentDraftExtractorProvider.get(), pageFactoryProvider.get(), documentProcessorProvider.get(), pageFileStorageProvider.get(), cleanerProvider.get());
  }
}
