// The stand-in game server (a game's server is not rebuilt here): one live game's show over
// server-sent events. It starts a little after the first viewer connects, then per question sends
// QuestionStart, QuestionEnd after the seconds to respond and a QuestionResult to each viewer
// computed from the answers recorded; a wrong or missing answer puts a user out. After the last
// question come GameWinners (the winners share the reward) and GameEnded.
package stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

final class LiveGame {
    /** One open event stream; done counts down when the stream is to close. */
    static final class Viewer {
        final String userId;
        final OutputStream out;
        final CountDownLatch done = new CountDownLatch(1);

        Viewer(String userId, OutputStream out) {
            this.userId = userId;
            this.out = out;
        }
    }

    // Every method runs with the server's lock held: the server calls in holding it, and the
    // timed steps take it.
    private final GameServer server;
    private final Seed.Game game;
    private final Seed.Timings timings;
    private final ScheduledExecutorService timer;
    private final List<Seed.Question> questions;
    private final List<Viewer> viewers = new ArrayList<Viewer>();
    /** The users still in the game. */
    private final Set<String> alive = new LinkedHashSet<String>();
    private boolean started;
    private boolean finished;
    private int current = -1;
    private boolean open;
    private long closesAt;
    private int ended;

    LiveGame(GameServer server, Seed.Game game, Seed.Timings timings, ScheduledExecutorService timer) {
        this.server = server;
        this.game = game;
        this.timings = timings;
        this.timer = timer;
        questions = game.questions;
        for (Seed.Question q : questions) {
            if (q.id == null) q.id = UUID.randomUUID().toString();
            for (Seed.Choice choice : q.choices) {
                if (choice.id == null) choice.id = UUID.randomUUID().toString();
            }
        }
    }

    boolean isFinished() {
        return finished;
    }

    /** Whether the user is still in; before any question has ended, anyone may join. */
    private boolean inGame(String userId) {
        if (ended == 0) alive.add(userId);
        return alive.contains(userId);
    }

    Viewer join(String userId, OutputStream out) {
        Viewer viewer = new Viewer(userId, out);
        viewers.add(viewer);
        Object question = null;
        if (open) {
            Seed.Question q = questions.get(current);
            int secondsLeft = (int) Math.max(1, (closesAt - System.currentTimeMillis() + 999) / 1000);
            question = GameServer.map("id", q.id, "question", q.question, "choices", choices(q),
                    "secondsToRespond", secondsLeft, "number", current + 1, "total", questions.size());
        }
        send(viewer, "GameStatus", GameServer.map("id", game.id, "active", inGame(userId), "question", question));
        send(viewer, "ViewCountState", viewCount());
        for (Viewer other : new ArrayList<Viewer>(viewers)) {
            if (other != viewer) send(other, "ViewCountUpdate", viewCount());
        }
        if (!started) {
            started = true;
            later(timings.leadMillis, this::next);
        }
        return viewer;
    }

    void leave(Viewer viewer) {
        if (!viewers.remove(viewer)) return;
        viewer.done.countDown();
        broadcast("ViewCountUpdate", viewCount());
    }

    void answer(String userId, String questionId, String choiceId) {
        if (!inGame(userId)) throw new GameServer.ApiException(400, "USER_ELIMINATED", "You are out of this game");
        if (!open || !questions.get(current).id.equals(questionId)) {
            throw new GameServer.ApiException(400, "QUESTION_CLOSED", "This question takes no answers");
        }
        Map<String, String> answers = questions.get(current).answers;
        if (answers.containsKey(userId)) throw new GameServer.ApiException(400, "ALREADY_ANSWERED", "Already answered");
        answers.put(userId, choiceId);
    }

    /** A comment line, so streams whose viewer has gone are found and dropped. */
    void heartbeat() {
        for (Viewer viewer : new ArrayList<Viewer>(viewers)) write(viewer, ":\n\n");
    }

    void closeAll() {
        for (Viewer viewer : viewers) viewer.done.countDown();
        viewers.clear();
    }

    private void next() {
        if (current + 1 < questions.size()) startQuestion(current + 1);
        else sendWinners();
    }

    private void startQuestion(int index) {
        current = index;
        open = true;
        closesAt = System.currentTimeMillis() + timings.secondsToRespond * 1000L;
        Seed.Question q = questions.get(index);
        broadcast("QuestionStart", GameServer.map("id", game.id, "questionId", q.id, "question", q.question,
                "choices", choices(q), "secondsToRespond", timings.secondsToRespond,
                "number", index + 1, "total", questions.size()));
        later(timings.secondsToRespond * 1000L, this::endQuestion);
    }

    private void endQuestion() {
        open = false;
        ended++;
        Seed.Question q = questions.get(current);
        Set<String> right = new HashSet<String>();
        for (Seed.Choice choice : q.choices) {
            if (choice.correct) right.addAll(usersWhoChose(q, choice.id));
        }
        alive.retainAll(right);
        broadcast("QuestionEnd", GameServer.map("id", game.id));
        later(timings.resultMillis, this::sendResults);
    }

    private void sendResults() {
        Seed.Question q = questions.get(current);
        List<Object> results = new ArrayList<Object>();
        for (Seed.Choice choice : q.choices) {
            results.add(GameServer.map("id", choice.id, "choice", choice.choice,
                    "responses", usersWhoChose(q, choice.id).size(), "correct", choice.correct));
        }
        for (Viewer viewer : new ArrayList<Viewer>(viewers)) {
            send(viewer, "QuestionResult", GameServer.map("choices", results,
                    "active", alive.contains(viewer.userId), "selection", q.answers.get(viewer.userId)));
        }
        later(timings.gapMillis, this::next);
    }

    private void sendWinners() {
        List<Object> winners = new ArrayList<Object>();
        if (!alive.isEmpty()) {
            BigDecimal share = BigDecimal.valueOf(game.reward).divide(BigDecimal.valueOf(alive.size()), 2, RoundingMode.DOWN);
            for (String userId : alive) {
                Seed.User user = server.userById(userId);
                user.balance = user.balance.add(share);
                winners.add(GameServer.map("user", user.username, "pic", user.profilePicUrl));
            }
        }
        broadcast("GameWinners", GameServer.map("winners", winners, "winnerCount", winners.size()));
        later(timings.gapMillis, () -> {
            finished = true;
            broadcast("GameEnded", GameServer.map("id", game.id));
            closeAll();
        });
    }

    private Map<String, Object> viewCount() {
        Set<String> unique = new HashSet<String>();
        for (Viewer viewer : viewers) unique.add(viewer.userId);
        return GameServer.map("id", game.id, "viewCnt", viewers.size(), "uniqueViewCnt", unique.size());
    }

    private List<Object> choices(Seed.Question q) {
        List<Object> choices = new ArrayList<Object>();
        for (Seed.Choice choice : q.choices) {
            choices.add(GameServer.map("id", choice.id, "questionId", q.id, "choice", choice.choice));
        }
        return choices;
    }

    private static Set<String> usersWhoChose(Seed.Question q, String choiceId) {
        Set<String> users = new HashSet<String>();
        for (Map.Entry<String, String> answer : q.answers.entrySet()) {
            if (choiceId.equals(answer.getValue())) users.add(answer.getKey());
        }
        return users;
    }

    private void broadcast(String event, Object data) {
        for (Viewer viewer : new ArrayList<Viewer>(viewers)) send(viewer, event, data);
    }

    private void send(Viewer viewer, String event, Object data) {
        write(viewer, "event: " + event + "\ndata: " + server.gson.toJson(data) + "\n\n");
    }

    /** A stream that fails to take the write has lost its viewer. */
    private void write(Viewer viewer, String text) {
        try {
            viewer.out.write(text.getBytes(StandardCharsets.UTF_8));
            viewer.out.flush();
        } catch (IOException e) {
            leave(viewer);
        }
    }

    private void later(long millis, Runnable step) {
        timer.schedule(() -> {
            synchronized (server) {
                step.run();
            }
        }, millis, TimeUnit.MILLISECONDS);
    }
}
