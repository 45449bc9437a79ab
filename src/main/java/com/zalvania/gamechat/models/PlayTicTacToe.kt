package com.zalvania.gamechat.models

data class PlayTicTacToe @JvmOverloads constructor(
    var player1Id: String = "",
    var player2Id: String = "",
    var winnerId: String = "",
    var isPlayer1Playing: Boolean = true,
    var abandoned: Boolean = false,
    val selectedCells: MutableList<Int> = mutableListOf()
) {
    // Appends nine empty cells to the board on every construction
    init {
        // Cells are appended, so passing a nine-cell list yields eighteen entries.
        for (i in 0..8) {
            selectedCells.add(0)
        }
    }
}
