package data

data class GameListResponse(val games: List<GameResponse>)
