/*
 * Hosts a document scanning flow as a navigation graph and connects a host view model's event
 * flows to the caller and to the system image picker. Each capture event opens a single-image
 * picker, and the first URI picked is emitted to the view model's previewUri. Detected items and
 * saved UUIDs are forwarded to the caller's callbacks. While composed, the view model holds a weak
 * reference to the navigation controller. Every destination gets its view model from an injected
 * factory fed with the back stack entry's arguments, and dialog state from dialogFlow is shown in
 * a MessageBar.
 */
package app.docscanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.NavType
import image.ImageUtils
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.document.configuration.LocalDocumentAnimationMetadata
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import viewmodel.holder.injector as LocalInjector
import app.scan.document.DocumentCaptureViewModel
import app.scan.document.DocumentCameraScreenView
import app.review.ReviewViewModel
import app.crop.CroppingViewModel
import document.reorder.ReorderPagesViewModel
import app.acknowledgement.AcknowledgementViewModel
import app.acknowledgement.AcknowledgementScreenView
import app.detection.DetectedItem
import app.theme.LocalTheme
import app.theme.LocalizedStrings
import app.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.NavigationBarMode as GalleroNavBarMode
import app.ui.compose.keepScreenOn
import document.reorder.ReorderScreenView
import app.review.ReviewScreenView
import app.crop.CroppingScreen
import app.ui.components.safeContentArea as safeArea
import app.camera.safeContentArea
import app.ui.components.GalleroDialogHandler
import app.components.MessageBar

/**
 * Hosts the document scanning flow: scan/import, acknowledgement, reordering, cropping and review screens.
 */
@Composable
fun DocumentScannerHostView(
  modifier: Modifier = Modifier,
  backEnabled: Boolean = true,
  onItemDetected: (DetectedItem) -> Unit = {},
  onUuidSaved: (uuid: String) -> Unit = {},
  hostViewModel: DocScannerHostViewModel2,
) {
  // Remembered without a key, so the string mapping is built once per composition and later
  // changes to configuration.localization are not picked up.
  val localizedStrings = remember { mappedStrings(hostViewModel.configuration.localization) }
  // This scope is tied to the composition and is cancelled when the host leaves it; the picker
  // callback and every back handler launch into it.
  val scope = rememberCoroutineScope()

  // Only a RESULT_OK result with non-null data reaches the view model; a cancelled picker leaves
  // previewUri untouched.
  val imagePickerLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result: ActivityResult ->
    if (result.resultCode == Activity.RESULT_OK) {
      val data = result.data
      if (data != null) {
        // Only the first URI is emitted; if the intent yields no URIs, null is emitted instead.
        val pickedUris = ImageUtils.getUrisFromIntent(data)
        scope.launch { hostViewModel.previewUri.emit(pickedUris.firstOrNull()) }
      }
    }
  }

  // Collect launch event to open the system image picker
  LaunchedEffect(Unit) {
    // Keyed on Unit, so collection starts once and stops when the host leaves composition; each
    // event opens the picker with multiple selection turned off.
    hostViewModel.captureEvents.onEach {
      openImagePicker(imagePickerLauncher = imagePickerLauncher, allowMultipleFiles = false)
    }.launchIn(this)
  }

  // The collectors below are started once, so they read the callbacks through this state and
  // always call the latest lambdas the caller passed, without restarting collection.
  val currentOnItemDetected = rememberUpdatedState(onItemDetected)
  val currentOnUuidSaved = rememberUpdatedState(onUuidSaved)
  // Forward detected items to caller
  LaunchedEffect(Unit) {
    hostViewModel.eventFlow.onEach { detectedItem ->
      currentOnItemDetected.value(detectedItem)
    }.launchIn(this)
  }

  // Forward saved UUID to caller
  LaunchedEffect(Unit) {
    hostViewModel.savedUuidEvents.onEach { uuid ->
      currentOnUuidSaved.value(uuid)
    }.launchIn(this)
  }

  // Supplies the theme, built from the configured palette and the localized strings, plus an empty
  // mutable map for document animation metadata, to every screen below.
  CompositionLocalProvider(
    LocalTheme provides GalleroTheme(
      palette = hostViewModel.configuration.palette,
      localization = LocalizedStrings(localizedStrings),
    ),
    LocalDocumentAnimationMetadata provides mutableMapOf(),
  ) {
    // Keeps the screen awake when the configuration asks for it.
    Box(modifier = modifier.keepScreenOn(hostViewModel.configuration.keepScreenOn)) {
      val navController: NavHostController = rememberNavController()
      // Must run in the same composition as the controller so the view model's reference is set
      // while this controller lives and is cleared when it goes.
      navController.handleNavigation(hostViewModel)

      // Forward navigation slides in from the left over 400 ms and slides the old screen out over
      // 800 ms; popping slides right over 400 ms both ways.
      NavHost(
        navController = navController,
        startDestination = "scanImport",
        modifier = Modifier.fillMaxSize(),
        enterTransition = {
          slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(400))
        },
        exitTransition = {
          slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Left, tween(800))
        },
        popEnterTransition = {
          slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(400))
        },
        popExitTransition = {
          slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Right, tween(400))
        }
      ) {

        // Start destination; it overrides the default enter animation with a 200 ms fade.
        composable("scanImport", enterTransition = { fadeIn(tween(200)) }) { navEntry ->
          handleBackNavigation(backEnabled, scope, hostViewModel)
          // Inside a composable destination the local ViewModelStoreOwner is the back stack entry,
          // so this view model is scoped to that entry.
          val viewModel: DocumentCaptureViewModel = navEntryViewModel()
          DocumentCameraScreenView(
            modifier = Modifier.fillMaxSize(),
            viewModel = viewModel,
            contentPadding = PaddingValues(),
            onShowPreview = { hostViewModel.goBack() },
          )
        }
        // The required pageIdArg path segment reaches the view model through the entry's arguments
        // bundle in navEntryViewModel.
        composable(
          route = "acknowledgement/{pageIdArg}",
          arguments = listOf(navArgument("pageIdArg") { type = NavType.StringType })
        ) { navEntry ->
          handleBackNavigation(backEnabled, scope, hostViewModel)
          val viewModel: AcknowledgementViewModel = navEntryViewModel()
          // Each bar's flags come from the appearance modes: dark only when the mode is DARK,
          // visible unless it is HIDDEN. For example, navigationBarMode HIDDEN gives navBarVisible
          // false and navBarDark false.
          AcknowledgementScreenView(
            modifier = Modifier
              .fillMaxSize()
              .safeContentArea(
                statusBarDark = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                navBarDark = hostViewModel.configuration.appearance.navigationBarMode == GalleroNavBarMode.DARK,
                navBarVisible = hostViewModel.configuration.appearance.navigationBarMode != GalleroNavBarMode.HIDDEN,
                statusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
              ),
            viewModel = viewModel,
            contentPadding = PaddingValues(),
            onGoBack = { hostViewModel.goBack() },
          )
        }
        composable("reorder") { navEntry ->
          handleBackNavigation(backEnabled, scope, hostViewModel)
          val viewModel: ReorderPagesViewModel = navEntryViewModel()
          ReorderScreenView(
            modifier = Modifier
              .fillMaxSize()
              .safeContentArea(
                statusBarDark = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                navBarDark = hostViewModel.configuration.appearance.navigationBarMode == GalleroNavBarMode.DARK,
                navBarVisible = hostViewModel.configuration.appearance.navigationBarMode != GalleroNavBarMode.HIDDEN,
                statusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
              ),
            viewModel = viewModel,
            contentPadding = PaddingValues(),
            onGoBack = { hostViewModel.goBack() },
          )
        }
        composable(
          route = "cropping/{pageIdArg}",
          arguments = listOf(navArgument("pageIdArg") { type = NavType.StringType })
        ) { navEntry ->
          handleBackNavigation(backEnabled, scope, hostViewModel)
          val viewModel: CroppingViewModel = navEntryViewModel()
          CroppingScreen(
            modifier = Modifier
              .fillMaxSize()
              .safeContentArea(
                statusBarDark = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                navBarDark = hostViewModel.configuration.appearance.navigationBarMode == GalleroNavBarMode.DARK,
                navBarVisible = hostViewModel.configuration.appearance.navigationBarMode != GalleroNavBarMode.HIDDEN,
                statusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
              ),
            viewModel = viewModel,
            onBack = { hostViewModel.goBack() },
          )
        }
        // The page id is an optional query parameter, so both "review" and "review?pageId=x"
        // match; without it the argument is null.
        composable(
          route = "review?pageId={pageIdArg}",
          arguments = listOf(
            navArgument("pageIdArg") {
              type = NavType.StringType
              nullable = true
            }
          )
        ) { navEntry ->
          handleBackNavigation(backEnabled, scope, hostViewModel)
          val viewModel: ReviewViewModel = navEntryViewModel()
          // Unlike the other screens, review gets the controller itself instead of a goBack
          // callback.
          ReviewScreenView(
            modifier = Modifier
              .fillMaxSize()
              .safeContentArea(
                statusBarDark = hostViewModel.configuration.appearance.statusBarMode == StatusBarMode.DARK,
                navBarDark = hostViewModel.configuration.appearance.navigationBarMode == GalleroNavBarMode.DARK,
                navBarVisible = hostViewModel.configuration.appearance.navigationBarMode != GalleroNavBarMode.HIDDEN,
                statusBarVisible = hostViewModel.configuration.appearance.statusBarMode != StatusBarMode.HIDDEN,
              ),
            viewModel = viewModel,
            navController = navController,
          )
        }
      }
    }
    // Padded 16 dp horizontally, kept inside the safe area, and lifted 56 dp from the bottom; it
    // gets null, so no dialog content, whenever dialogFlow holds null.
    MessageBar(
      Modifier
        .padding(horizontal = 16.dp)
        .safeArea()
        .padding(bottom = 56.dp),
      hostViewModel.dialogFlow.collectAsState().value?.let { state ->
        // OK confirms the dialog's action; cancel runs its cancel action and dismisses it.
        GalleroDialogHandler(
          state.dialog,
          okButtonClick = state.actionButtonClick,
          actionButtonClick = state.actionButtonClick,
          cancelButtonClick = { state.cancelButtonClick(); state.dismissClick() },
        )
      },
    )
  }
}

// Creates the view model through the injected factory, passing the back stack entry's arguments when available
@Composable
private inline fun <reified T : ViewModel> navEntryViewModel(): T {
  // Throws IllegalStateException with this message when there is no owner.
  val owner = checkNotNull(LocalViewModelStoreOwner.current) {
    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
  }
  // Falls back to an empty bundle when the owner is not a back stack entry or has no arguments, so
  // the factory never gets null.
  val arguments = if (owner is NavBackStackEntry) owner.arguments ?: Bundle() else Bundle()
  val factory = LocalInjector.current.create(arguments)
  // viewModel returns the instance already in the owner's store when one exists, so the factory is
  // only used the first time for each owner and type.
  return viewModel(viewModelStoreOwner = owner, factory = factory)
}

/**
 * Every destination installs this handler, so when backEnabled is true a system back calls goBack
 * instead of the NavHost's default pop; when false, back falls through to other handlers.
 */
@Composable
private fun handleBackNavigation(
  backEnabled: Boolean,
  scope: CoroutineScope,
  hostViewModel: DocScannerHostViewModel2,
) {
  BackHandler(backEnabled) { scope.launch { hostViewModel.goBack() } }
}

/**
 * Keyed on the controller: a new controller instance disposes the old effects, which clears the
 * reference, and then stores the new one.
 */
@Composable
private fun NavHostController.handleNavigation(
  hostViewModel: DocScannerHostViewModel2,
) {
  // Stored weakly so the view model, which can outlive the composition, does not keep the
  // controller alive.
  LaunchedEffect(this) {
    hostViewModel.navControllerRef = WeakReference(this@handleNavigation)
  }
  DisposableEffect(this) {
    onDispose { hostViewModel.navControllerRef = WeakReference(null) }
  }
}

private val imageMimeTypes = arrayOf(
  "image/jpeg", "image/png", "image/webp", "image/heic"
)

private fun openImagePicker(
  imagePickerLauncher: ActivityResultLauncher<Intent>,
  allowMultipleFiles: Boolean,
) {
  // ACTION_GET_CONTENT with an image type asks for existing content; EXTRA_LOCAL_ONLY asks for
  // data already on the device.
  val intent = Intent()
  intent.type = "image/*"
  intent.action = Intent.ACTION_GET_CONTENT
  intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
  intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultipleFiles)
  intent.putExtra(Intent.EXTRA_MIME_TYPES, imageMimeTypes)

  // Wrapping the intent in a chooser shows the app picker under this title each time, rather than
  // a remembered default.
  val chooser = Intent.createChooser(intent, "Select Picture")
  imagePickerLauncher.launch(chooser)
}
