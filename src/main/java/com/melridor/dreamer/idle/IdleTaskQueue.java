/*
 * Runs queued tasks when a looper is idle, one task per idle callback. register attaches the
 * handler to the calling thread's message queue, and addTask returns this so calls can be chained.
 */
package com.melridor.dreamer.idle;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 这个类的目的是
 * 空闲队列任务的添加
 */


public class IdleTaskQueue {

    private Queue<Task> tasks;

    public interface Task {
        void run();
    }

    public IdleTaskQueue() {
        tasks = new LinkedList();
    }

    public IdleTaskQueue addTask(Task task) {
        tasks.add(task);
        return this;
    }

    // 每次空闲时执行一个任务，队列为空后不再回调
    private MessageQueue.IdleHandler idleHandler = () -> {
        if (tasks.size() > 0) {
            Task task = tasks.poll();
            task.run();
        }
        // Returning false removes the handler once the queue is empty, so tasks added after that
        // run only if register is called again.
        return !tasks.isEmpty();
    };

    /**
     * Uses Looper.myQueue, so it must be called on a thread that has a Looper.
     */
    public void register() {
        Looper.myQueue().addIdleHandler(idleHandler);
    }

}
