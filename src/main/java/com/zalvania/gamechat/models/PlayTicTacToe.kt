package com.zalvania.gamechat.models

data class PlayTicTacToe @JvmOverloads constructor(
    var player1Id: String = "",
    var player2Id: String = "",
    var winnerId: String = "",
    var isPlayer1Playing: Boolean = true,
    var abandoned: Boolean = false,
    val selectedCells: MutableList<Int> = mutableListOf()
) {
    // Fills the board up to nine cells with empty ones
    init {
        // Only missing cells are appended, so a nine-cell list is kept as it is.
        for (i in selectedCells.size..8) {
            selectedCells.add(0)
        }
    }
}
