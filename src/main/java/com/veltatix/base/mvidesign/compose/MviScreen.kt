/*
 * Renders a view model's UI state through the given render function and passes one-shot effects to
 * an optional handler. State is collected with lifecycle awareness, and intents go back to the
 * view model through dispatch.
 */
package com.veltatix.base.mvidesign.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.veltatix.base.mvidesign.effect.MviEffect
import com.veltatix.base.mvidesign.intent.MviIntent
import com.veltatix.base.mvidesign.state.MviUiState
import com.veltatix.base.mvidesign.viewmodel.MviViewModel

@Composable
fun <I : MviIntent, S : MviUiState, E : MviEffect> MviScreen(
    viewModel: MviViewModel<I, S, E>,
    render: @Composable (state: S, dispatch: (I) -> Unit) -> Unit,
    handleEffect: ((E) -> Unit)? = null,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val lifecycle = LocalLifecycleOwner.current
    // Keyed on Unit, so the effect collector starts once and is cancelled when this composable
    // leaves composition.
    LaunchedEffect(Unit) {
        viewModel.effectChannelFlow.collect { effect ->
            handleEffect?.invoke(effect)
        }
    }
    // Remembered per view model, so render receives the same lambda across recompositions.
    val dispatch = remember(viewModel) {
        { intent: I -> viewModel.dispatch(intent) }
    }
    render(state, dispatch)
}
